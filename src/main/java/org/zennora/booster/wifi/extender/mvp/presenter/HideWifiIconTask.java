package org.zennora.booster.wifi.extender.mvp.presenter;

import org.zennora.booster.wifi.extender.utils.ToastUtils;
import org.zennora.booster.wifi.extender.utils.AppConfig;

/**
 * Runs on the ThreadPool after ConnectDialog is confirmed. It opens the preference store and sets
 * show_wifi_icon to false.
 */
final class HideWifiIconTask implements Runnable {
    @Override
    public final void run() {
        ToastUtils.getInstance();
        AppConfig.getInstance().putBoolean("show_wifi_icon", false);
    }
}
