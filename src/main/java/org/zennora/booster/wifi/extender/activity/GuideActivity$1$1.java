package org.zennora.booster.wifi.extender.activity;

import org.zennora.booster.wifi.extender.utils.AppConfig;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

/**
 * Stores show_guide as false.
 */
final class GuideActivity$1$1 implements Runnable {
    @Override
    public final void run() {
        ToastUtils.getInstance();
        AppConfig.getInstance().putBoolean("show_guide", false);
    }
}
