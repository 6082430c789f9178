/*
 * Callback that AppListManager uses to fill the result layout's ad slot. It reports the
 * presenter's placement key and asks for one ad. On load it shows the first ad; an empty list or
 * an error clears the slot and hides the video. The "booster" action hides the video even when an
 * ad arrives.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import android.text.TextUtils;

import bolts.AppUtils;

import com.GarleVan.ads.AdAdapter;

import java.util.List;

import org.zennora.booster.wifi.extender.manager.AppListManager;
import org.zennora.booster.wifi.extender.mvp.view.TestResultRelativeLayout;

public final class FacebookAdCallback implements AppListManager.AppListCallback {

    private TestResultRelativeLayout layout;
    private String action;
    private TestResultPresenter presenter;

    public FacebookAdCallback(TestResultPresenter presenter, TestResultRelativeLayout layout, String action) {
        this.presenter = presenter;
        this.layout = layout;
        this.action = action;
    }

    @Override
    public final String getKey() {
        // Read on each call, so it returns whatever the presenter's public field holds at that
        // moment; it stays null until something assigns it.
        return presenter.adPlacement;
    }

    @Override
    public final int getAdCount() {
        // One ad is asked for.
        return 1;
    }

    @Override
    public final void onAdsLoaded(List<AdAdapter> ads) {
        if (!AppUtils.isEmpty(ads)) {
            // Only the first ad is used, in line with the count of one asked for.
            this.layout.setFirstFacebookAd(ads.get(0));
            // TextUtils.equals handles a null action, which leaves the video visible.
            if (TextUtils.equals(this.action, "booster")) {
                this.layout.hideVideo();
            }
        } else {
            this.layout.setFirstFacebookAd(null);
            this.layout.hideVideo();
        }
    }

    @Override
    public final void onError() {
        // An error takes the same path as an empty result.
        this.layout.setFirstFacebookAd(null);
        this.layout.hideVideo();
    }

}
