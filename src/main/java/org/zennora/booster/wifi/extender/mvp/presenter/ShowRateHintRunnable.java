/*
 * Posted 2000 ms after the Play Store opens, it shows the scrolling_up_to_rating toast.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

final class ShowRateHintRunnable implements Runnable {
    ShowRateHintRunnable() {
    }

    @Override
    public final void run() {
        ToastUtils.showToast(R.string.scrolling_up_to_rating);
    }
}
