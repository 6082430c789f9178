/*
 * Loads one ad under "shortcut_result_key" for the shortcut result layout. The first ad goes to
 * setAdEntity. An empty list, a null list or an error each pass null.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import bolts.AppUtils;

import com.GarleVan.ads.AdAdapter;

import java.util.List;

import org.zennora.booster.wifi.extender.manager.AppListManager;
import org.zennora.booster.wifi.extender.mvp.view.AppWidgetRelativeLayout;

final class ShortcutAdListener implements AppListManager.AppListCallback {

    private AppWidgetRelativeLayout layout;

    ShortcutAdListener(AppWidgetRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public final String getKey() {
        return "shortcut_result_key";
    }

    @Override
    public final int getAdCount() {
        // A single ad, so only index 0 is read.
        return 1;
    }

    @Override
    public final void onAdsLoaded(List<AdAdapter> adAdapterList) {
        if (!AppUtils.isEmpty(adAdapterList)) {
            layout.setAdEntity(adAdapterList.get(0));
        } else {
            layout.setAdEntity(null);
        }
    }

    @Override
    public final void onError() {
        layout.setAdEntity(null);
    }
}
