/*
 * Wraps AdManager ad loading for callers that describe a request through AppListCallback. loadAds
 * serves the list cached in AdManager.adCache under the callback's key when there is one;
 * otherwise it loads and then reads the cache again. refreshAds always loads and hands the loaded
 * list straight to the callback. Both first move onto the UI thread through
 * ToastUtils.runOnUiThread before touching AdManager, and a failed load reaches the callback as
 * onError without the error text.
 */
package org.zennora.booster.wifi.extender.manager;

import android.text.TextUtils;

import bolts.AppUtils;

import com.GarleVan.ads.AdAdapter;
import com.GarleVan.ads.AdLoadListener;
import com.GarleVan.ads.AdManager;

import java.util.List;
import java.util.Map;

import org.zennora.booster.wifi.extender.utils.ToastUtils;

public final class AppListManager {
    private static AppListManager instance;

    private AppListManager() {
    }

    public static synchronized AppListManager getInstance() {
        if (instance == null) {
            instance = new AppListManager();
        }
        return instance;
    }

    /**
     * An empty key is ignored. The loaded ads are discarded here; only the load itself is started,
     * asking for one ad.
     */
    public static void prefetch(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        AdManager.getInstance().loadAds(key, new AdLoadListener() {
            @Override
            public void onLoaded(List<AdAdapter> ads) {
            }

            @Override
            public void onError(String s) {
            }
        }, 1);
    }

    /**
     * Both branches run inside the Runnable passed to ToastUtils.runOnUiThread. A null callback
     * does nothing.
     */
    public final void loadAds(final AppListCallback callback) {
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                // Depending on AppUtils.isEmpty for the cached list, that list is delivered as is or
                // a new load is started.
                List<AdAdapter> cache = AdManager.getInstance().adCache.get(callback.getKey());
                if (!AppUtils.isEmpty(cache)) {
                    callback.onAdsLoaded(cache);
                } else if (callback != null) {
                    AdManager.getInstance().loadAds(callback.getKey(), new AdLoadListener() {
                        @Override
                        public void onLoaded(List<AdAdapter> ads) {
                            if (callback == null) {
                                return;
                            }
                            // On success the list is read back from adCache rather than taken from
                            // ads. What the callback gets therefore depends on the entry stored
                            // under the same key, and a missing entry passes null to onAdsLoaded.
                            Map<String, List<AdAdapter>> map = AdManager.getInstance().adCache;
                            if (map != null) {
                                callback.onAdsLoaded(map.get(
                                        callback.getKey()));
                            }
                        }

                        @Override
                        public void onError(String error) {
                            // The error string is dropped; callers only learn that the load
                            // failed.
                            callback.onError();
                        }
                    }, callback.getAdCount());
                }
            }
        });
    }

    public final void refreshAds(final AppListCallback callback) {
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (callback != null) {
                    AdManager.getInstance().loadAds(callback.getKey(), new AdLoadListener() {
                        @Override
                        public void onLoaded(List<AdAdapter> ads) {
                            // Unlike loadAds, the freshly loaded list is passed on directly and
                            // the cache is not consulted.
                            callback.onAdsLoaded(ads);
                        }

                        @Override
                        public void onError(String error) {
                            callback.onError();
                        }
                    }, callback.getAdCount());
                }
            }
        });
    }

    /**
     * getKey selects the ads and the cache entry. getAdCount is the number of ads asked of loadAds.
     */
    public interface AppListCallback {
        void onAdsLoaded(List<AdAdapter> ads);

        String getKey();

        int getAdCount();

        void onError();
    }
}
