/*
 * Receives the password typed into PasswordDialog for a NEED_PASSWORD point and starts the
 * connection. presenter and point are package-visible because ConnectResultListener reads them to
 * forget the network by SSID when the result is FAILED.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import android.text.TextUtils;

import org.zennora.booster.wifi.extender.base.callback.Callback;
import org.zennora.booster.wifi.extender.manager.AnalyticsLogger;
import org.zennora.booster.wifi.extender.manager.WifiStateManager;
import org.zennora.booster.wifi.extender.mvp.model.pojo.AccessPoint;
import org.zennora.booster.wifi.extender.mvp.view.WifiApLinearLayout;
import org.zennora.booster.wifi.extender.utils.ThreadPool;

final class PasswordCallback implements Callback<String> {
    final WifiApPresenter presenter;
    final AccessPoint point;
    private WifiApLinearLayout layout;

    PasswordCallback(WifiApPresenter presenter, AccessPoint accessPoint, WifiApLinearLayout layout) {
        this.presenter = presenter;
        this.point = accessPoint;
        this.layout = layout;
    }

    @Override
    public final void accept(String password) {
        // A null or empty password is ignored, with no hint or other feedback.
        if (!TextUtils.isEmpty(password)) {
            // The point and its password are stored before connect is called, so the manager
            // receives the point with its password already set.
            WifiStateManager.getInstance().connectedAccessPoint = this.point;
            this.point.password = password;
            this.layout.hideErrorHint();
            AnalyticsLogger.getInstance().logEvent("connecting_wifi");
            WifiStateManager.getInstance().connect(new ConnectResultListener(this), this.point);
            ThreadPool.execute(new HideHomePageAfterPasswordTask());

        }
    }
}
