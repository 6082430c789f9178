/*
 * Sends the user to the system accessibility settings to grant the boost permission, logging the
 * button click first. The settings screen is started with request code 1000, and the guide
 * activity is posted to start 600 ms later on the same activity. Any exception along the way, such
 * as AppUtils finding no activity for the view, is swallowed and nothing opens.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import bolts.AppUtils;

import org.zennora.booster.wifi.extender.base.core.Presenter;
import org.zennora.booster.wifi.extender.manager.AnalyticsLogger;
import org.zennora.booster.wifi.extender.activity.PowerBoostPermissionGuideActivity;
import org.zennora.booster.wifi.extender.mvp.view.WiFiPowerPermissionBoostView;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

public final class PowerBoostPresenter extends Presenter<WiFiPowerPermissionBoostView> {



    @Override
    public final void attachView(final WiFiPowerPermissionBoostView wiFiPowerPermissionBoostView) {
        super.attachView(wiFiPowerPermissionBoostView);
    }



    public final void openAccessibilitySettings() {
        // analytics
        AnalyticsLogger.getInstance().logEvent("btn_let'sdoit_click");

        WiFiPowerPermissionBoostView view = this.view.get();
        if (view != null) {
            try {
                final Activity activity = AppUtils.getActivity(view);
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                activity.startActivityForResult(intent, 1000);
                // The activity is held in a final local so the delayed runnable can start the
                // guide on it.
                ToastUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PowerBoostPermissionGuideActivity.start(activity);
                    }
                }, 600);
            } catch (Exception e) {

            }
        }
    }

}
