/*
 * Writes false under power_boost_pause in AppConfig, the same write showResult makes on a pool
 * thread.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import org.zennora.booster.wifi.extender.utils.AppConfig;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

public final class PausePreferenceRunnable implements Runnable {
  public void run() {
    ToastUtils.getInstance();
    AppConfig.getInstance().putBoolean("power_boost_pause", false);
  }
}
