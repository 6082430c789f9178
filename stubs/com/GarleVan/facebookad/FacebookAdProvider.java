// Stand-in for the maker's Facebook ad loader: loads one Audience Network NativeAd per request.
package com.GarleVan.facebookad;

import android.content.Context;

import com.GarleVan.ads.AdAdapter;
import com.GarleVan.ads.AdLoadListener;
import com.GarleVan.ads.AdLoader;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FacebookAdProvider implements AdLoader {
    public Context appContext;
    /** Maps the app's placement keys to Facebook placement ids. */
    public Map<String, String> mappings;

    public FacebookAdProvider(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /** args[0] is the placement key; the SDK's error reaches the listener as its message. */
    @Override
    public void load(final AdLoadListener listener, Object... args) {
        final String placementId = mappings.get(args[0].toString());
        if (placementId == null) {
            listener.onError("No Facebook placement for " + args[0]);
            return;
        }
        final NativeAd nativeAd = new NativeAd(appContext, placementId);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                listener.onError(error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                List<AdAdapter> ads = new ArrayList<AdAdapter>();
                ads.add(new FacebookAdEntity(nativeAd, placementId));
                listener.onLoaded(ads);
            }
        });
        nativeAd.loadAd();
    }
}
