/*
 * Records a power-boost pause in AppConfig: the current wall-clock time, a true pause flag, and
 * the current WifiStateManager speed.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import org.zennora.booster.wifi.extender.manager.WifiStateManager;
import org.zennora.booster.wifi.extender.utils.AppConfig;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

public final class PowerBoostPauseRunnable implements Runnable {

    @Override
    public final void run() {
        ToastUtils.getInstance();
        AppConfig.getInstance().putLong("power_boost_pause_time", System.currentTimeMillis());
        ToastUtils.getInstance();
        AppConfig.getInstance().putBoolean("power_boost_pause", true);
        ToastUtils.getInstance();
        // The speed is stored as a string, so readers must parse it back.
        AppConfig.getInstance().putString("power_boost_pause_speed", WifiStateManager.getInstance().speed + "");
    }

}
