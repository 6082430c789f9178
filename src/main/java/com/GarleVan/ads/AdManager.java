/*
 * Keeps one process-wide AdManager that fills a placement by trying its loaders in list order. A
 * request starts at the first loader. Each success appends its ads to a per-placement cache, hands
 * the whole cache to every cached ad, and asks the next loader only for any shortfall. An error
 * passes the full count on to the next loader. The listener gets the cache when the count is met
 * or no loader remains after a short result, and the error message when the last loader fails.
 */
package com.GarleVan.ads;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public final class AdManager {
    private static AdManager instance;
    /**
     * Keyed by placement id; each list is a Vector created on the first success for that key.
     */
    public Map<String, List<AdAdapter>> adCache = new ConcurrentHashMap<String, List<AdAdapter>>();
    /**
     * List order sets fallback priority; loadAds does nothing while this is null or empty.
     */
    public List<AdLoader> loaders;

    /**
     * The synchronized method and the inner block both lock AdManager.class, so the nested lock is
     * reentrant and the instance is created once.
     */
    public static synchronized AdManager getInstance() {
        AdManager adManager;
        synchronized (AdManager.class) {
            if (instance == null) {
                instance = new AdManager();
            }

            adManager = instance;
        }
        return adManager;
    }

    public final void loadAds(String placementId, AdLoadListener listener,
                              int adCount) {
        // A null or empty id is reported as an error at once, but with no loaders the listener
        // hears nothing.
        if (TextUtils.isEmpty(placementId)) {
            listener.onError("Placement Id is null");
        } else if (loaders != null && loaders.size() > 0) {
            loadFromLoader(placementId, listener, adCount,
                    loaders.get(0));
        }
    }

    private void loadFromLoader(final String placementId,
                                 final AdLoadListener listener, final int adCount,
                                 AdLoader adLoader) {
        if (!TextUtils.isEmpty(placementId) && adLoader != null && loaders.size() > 0) {
            adLoader.load(new AdLoadListener() {

                @Override
                public final void onLoaded(List<AdAdapter> adAdapterList) {
                    List<AdAdapter> cachedAds = adCache
                            .get(placementId);
                    if (cachedAds == null) {
                        cachedAds = new Vector<AdAdapter>();
                        adCache.put(placementId,
                                cachedAds);
                    }
                    // The cache is not cleared here, so ads kept from earlier requests for this
                    // placement stay in what the listener receives.
                    cachedAds.addAll(adAdapterList);
                    Iterator<AdAdapter> iterator = cachedAds.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().onAdsLoaded(cachedAds);
                    }

                    // The next loader is asked only for the shortfall: a request for 5 that brings 3
                    // asks the next loader for 2.
                    if (adAdapterList.size() < adCount) {
                        // This loader's position in the list picks the next one; with loaders [A,
                        // B], a short result from A moves on to B.
                        int index = loaders.indexOf(adLoader);
                        if (loaders.size() > index + 1) {
                            loadFromLoader(
                                    placementId,
                                    listener,
                                    adCount - adAdapterList.size(),
                                    loaders
                                            .get(index + 1));
                        } else if (listener != null) {
                            // No loaders remain, so the listener gets whatever the cache holds,
                            // even if that is fewer than asked.
                            listener.onLoaded(cachedAds);
                        }
                    } else if (listener != null) {
                        listener.onLoaded(cachedAds);
                    }
                }

                @Override
                public final void onError(String errorMessage) {
                    // Nothing was added on error, so the next loader is asked for the full adCount
                    // rather than a shortfall.
                    int index = loaders.indexOf(adLoader);
                    if (loaders.size() > index + 1) {
                        loadFromLoader(placementId,
                                        listener, adCount, loaders.get(index + 1));
                    } else if (listener != null) {
                        listener.onError(errorMessage);
                    }
                }
            }, placementId, adCount);
        }
    }
}
