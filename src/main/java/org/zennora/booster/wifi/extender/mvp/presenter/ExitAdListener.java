/*
 * Receives the result of one ad load under "exit_key" and hands it to the exit layout. The first
 * loaded ad goes to setBaseNativeAd. An empty list, a null list or an error each pass null
 * instead.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import bolts.AppUtils;

import com.GarleVan.ads.AdAdapter;

import java.util.List;

import org.zennora.booster.wifi.extender.manager.AppListManager;
import org.zennora.booster.wifi.extender.mvp.view.ExitAdLinearLayout;

final class ExitAdListener implements AppListManager.AppListCallback {

    private ExitAdLinearLayout layout;

    ExitAdListener(ExitAdLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public final String getKey() {
        return "exit_key";
    }

    @Override
    public final int getAdCount() {
        // Asks for a single ad, which is why onAdsLoaded uses only index 0.
        return 1;
    }

    @Override
    public final void onAdsLoaded(List<AdAdapter> adAdapterList) {
        if (!AppUtils.isEmpty(adAdapterList)) {
            layout.setBaseNativeAd(adAdapterList.get(0));
        } else {
            layout.setBaseNativeAd(null);
        }
    }

    @Override
    public final void onError() {
        layout.setBaseNativeAd(null);
    }
}
