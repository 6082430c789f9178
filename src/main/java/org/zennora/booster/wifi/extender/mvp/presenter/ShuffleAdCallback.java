/*
 * Receives ads requested under the key shuffle_key, with an ad count of five, and puts the first
 * one on a ShuffleAdLinearLayout card. The success path and the error path both measure the time
 * since the start timestamp given to the constructor. When that is under three seconds, they post
 * showItems with the remaining delay, so the card never changes earlier than three seconds after
 * start. showItems is the single place that touches the layout.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import bolts.AppUtils;

import com.GarleVan.ads.AdAdapter;

import java.util.List;

import org.zennora.booster.wifi.extender.manager.AppListManager;
import org.zennora.booster.wifi.extender.mvp.view.ShuffleAdLinearLayout;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

public final class ShuffleAdCallback implements AppListManager.AppListCallback {
    private List<AdAdapter> items;
    private long startTime;
    private ShuffleAdLinearLayout layout;

    /**
     * start must come from System.currentTimeMillis(), because the three-second hold-back is
     * measured against that clock.
     */
    public ShuffleAdCallback(long start, ShuffleAdLinearLayout layout) {
        this.startTime = start;
        this.layout = layout;
    }

    @Override
    public final String getKey() {
        return "shuffle_key";
    }

    @Override
    public final int getAdCount() {
        return 5;
    }

    @Override
    public final void onAdsLoaded(final List<AdAdapter> newItems) {
        long duration = System.currentTimeMillis() - this.startTime;
        this.items = newItems;
        // results are held back until at least 3 seconds have passed since start
        if (duration < 3000) {
            // For example, ads arriving 1200 ms after start are shown after a further 1800 ms,
            // while ads arriving at 3500 ms are shown at once.
            ToastUtils.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    ShuffleAdCallback.this.showItems(newItems);
                }
            }, 3000 - duration);
        } else {
            showItems(newItems);
        }
    }

    final void showItems(List<AdAdapter> newItems) {
        // A null list, as passed from onError, leaves the stored items unchanged. The card shows
        // the first stored ad, or its default when there is none.
        if (newItems != null) {
            this.items = newItems;
        }
        layout.setAdEntity(AppUtils.isEmpty(items) ? null : items.get(0));
    }

    @Override
    public final void onError() {
        long duration = System.currentTimeMillis() - this.startTime;
        if (duration < 3000) {
            ToastUtils.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    ShuffleAdCallback.this.showItems(null);
                }
            }, 3000 - duration);
        } else {
            showItems(null);
        }
    }
}
