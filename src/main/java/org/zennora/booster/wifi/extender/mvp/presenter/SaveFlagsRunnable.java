/*
 * Sets show_evaluation_actiivty to true and save_to_result_path to false in AppConfig.
 * StartCountRunnable reads both on the next result.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import org.zennora.booster.wifi.extender.utils.AppConfig;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

final class SaveFlagsRunnable implements Runnable {

    @Override
    public final void run() {
        ToastUtils.getInstance();
        AppConfig.getInstance().putBoolean("show_evaluation_actiivty", true);
        ToastUtils.getInstance();
        AppConfig.getInstance().putBoolean("save_to_result_path", false);
    }

}
