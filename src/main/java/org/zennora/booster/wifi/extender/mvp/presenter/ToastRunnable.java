/*
 * Each run shows the scrolling_up_to_rating string resource as a toast through ToastUtils.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

public final class ToastRunnable implements Runnable {
    private int messageRes = R.string.scrolling_up_to_rating;

    @Override
    public final void run() {
        ToastUtils.showToast(this.messageRes);
    }
}
