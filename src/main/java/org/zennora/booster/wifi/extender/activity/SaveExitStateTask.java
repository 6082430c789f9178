/*
 * Background task SlidingActivity runs after a RESULT_OK for request 1232. It stores the exit
 * time, the last measured speed, and either the current SSID or "failed" in AppConfig. It then
 * finishes the activity and ends the process on the UI thread. The writes are issued before
 * System.exit is posted.
 */
package org.zennora.booster.wifi.extender.activity;

import org.zennora.booster.wifi.extender.manager.WiFiState;
import org.zennora.booster.wifi.extender.manager.WifiStateManager;
import org.zennora.booster.wifi.extender.utils.AppConfig;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

final class SaveExitStateTask implements Runnable {

    final SlidingActivity activity;

    @Override
    public final void run() {
        ToastUtils.getInstance();
        AppConfig.getInstance().putLong("save_exit_time", System.currentTimeMillis());
        double value = WifiStateManager.getInstance().speed.doubleValue();
        ToastUtils.getInstance();
        // The speed is saved as text, so 12.5 becomes "12.5".
        AppConfig.getInstance().putString("save_exit_app_speed", String.valueOf(value));
        // "failed" is stored when the state is anything but CONNECTIVITY_CONNECTED_ONLINE, or when
        // the speed is exactly 0.0. For example, an online connection at 0.0 still stores
        // "failed".
        if (!WifiStateManager.getInstance().getState().equals(WiFiState.CONNECTIVITY_CONNECTED_ONLINE) || value == 0.0d) {
            ToastUtils.getInstance();
            AppConfig.getInstance().putString("save_current_wifi_ssid", "failed");
        } else {
            ToastUtils.getInstance();
            AppConfig config = AppConfig.getInstance();
            WifiStateManager.getInstance();
            config.putString("save_current_wifi_ssid", WifiStateManager.getCurrentSsid());
        }
        // Finish and exit are handed to ToastUtils.runOnUiThread, off the task's own thread.
        // System.exit(0) ends the whole process.
        ToastUtils.runOnUiThread(new Runnable() {

            @Override
            public final void run() {
                activity.finish();
                System.exit(0);
            }
        });
    }


    SaveExitStateTask(SlidingActivity slidingActivity) {
        activity = slidingActivity;
    }
}
