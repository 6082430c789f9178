/*
 * Run on the thread pool once the rating page has opened. It sets the AppConfig boolean
 * "start_count_reach" to true.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import org.zennora.booster.wifi.extender.utils.AppConfig;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

final class SaveRateStateRunnable implements Runnable {
    SaveRateStateRunnable() {
    }

    @Override
    public final void run() {
        // ToastUtils.getInstance precedes preference access, as in ShortcutResultPresenter.
        ToastUtils.getInstance();
        AppConfig.getInstance().putBoolean("start_count_reach", true);
    }
}
