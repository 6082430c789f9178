package org.zennora.booster.wifi.extender.mvp.presenter;

import org.zennora.booster.wifi.extender.utils.AppConfig.PreferenceStore;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

/**
 * Clears show_home_page at splash start. ShowHomePageRunnable sets it again after a booster
 * result.
 */
final class ResetHomeFlagRunnable implements Runnable {
    ResetHomeFlagRunnable() {
    }

    @Override
    public final void run() {
        ToastUtils.init();
        PreferenceStore.getInstance().putBoolean("show_home_page", false);
    }
}
