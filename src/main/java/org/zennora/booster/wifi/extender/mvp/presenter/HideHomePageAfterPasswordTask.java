package org.zennora.booster.wifi.extender.mvp.presenter;

import org.zennora.booster.wifi.extender.utils.ToastUtils;
import org.zennora.booster.wifi.extender.utils.AppConfig;

/**
 * Runs on the ThreadPool after a password connect starts. It opens the preference store and sets
 * show_home_page to false.
 */
final class HideHomePageAfterPasswordTask implements Runnable {
    @Override
    public final void run() {
        ToastUtils.getInstance();
        AppConfig.getInstance().putBoolean("show_home_page", false);
    }
}
