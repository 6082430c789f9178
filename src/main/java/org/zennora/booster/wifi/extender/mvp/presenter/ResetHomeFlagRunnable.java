/*
 * SplashPresenter runs this on ThreadPool during attach; it writes false to show_home_page through
 * AppConfig after calling ToastUtils.getInstance().
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import org.zennora.booster.wifi.extender.utils.AppConfig;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

final class ResetHomeFlagRunnable implements Runnable {
    ResetHomeFlagRunnable() {
    }

    @Override
    public final void run() {
        ToastUtils.getInstance();
        AppConfig.getInstance().putBoolean("show_home_page", false);
    }
}
