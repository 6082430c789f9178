package org.zennora.booster.wifi.extender.mvp.presenter;

import org.zennora.booster.wifi.extender.utils.AppConfig;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

/**
 * Sets show_home_page and clears power_boost_pause. It calls ToastUtils.getInstance() before each
 * preference write.
 */
final class ShowHomePageRunnable implements Runnable {
    ShowHomePageRunnable() {
    }

    @Override
    public final void run() {
        ToastUtils.getInstance();
        AppConfig.getInstance().putBoolean("show_home_page", true);
        ToastUtils.getInstance();
        AppConfig.getInstance().putBoolean("power_boost_pause", false);
    }
}
