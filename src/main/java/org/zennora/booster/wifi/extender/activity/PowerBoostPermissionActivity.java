/*
 * Sends the user to the system accessibility settings as soon as the screen is created. On coming
 * back with any result, it opens SlidingActivity with start path 2. onCreate attaches the
 * PowerBoostPresenter to the permission layout before asking it to open settings, so the presenter
 * already holds its view when the result returns.
 */
package org.zennora.booster.wifi.extender.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.base.activity.BaseBackActivity;
import org.zennora.booster.wifi.extender.mvp.presenter.PowerBoostPresenter;
import org.zennora.booster.wifi.extender.mvp.view.WiFiPowerPermissionBoostView;

public class PowerBoostPermissionActivity
        extends BaseBackActivity {

    private PowerBoostPresenter boostPresenter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        WiFiPowerPermissionBoostView view = findViewById(R.id.wifi_power_boost_layout_permission);
        boostPresenter = new PowerBoostPresenter();
        boostPresenter.attachView(view);
        boostPresenter.openAccessibilitySettings();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes are not checked. The only condition is that the presenter still
        // holds its view, whose context is used for the launch.
        WiFiPowerPermissionBoostView view = boostPresenter.view.get();
        if (view != null) {
            SlidingActivity.startWithPath(view.getContext(), 2);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PowerBoostPermissionActivity.class);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs a new task, so the flag is
            // set only in that case.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.wifi_power_boost_permission_layout;
    }

    @Override
    public final int getTitleId() {
        return R.string.wifi_boost_activity_title;
    }
}
