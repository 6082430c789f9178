/*
 * Turns a load request into a single AdmobAdItem and hands it to the listener before load returns.
 * When mappings is null, the first argument is used directly as the ad unit id. Otherwise it is a
 * key looked up in mappings, and a missing key means the callback is never called.
 */
package org.zennora.booster.wifi.extender.admob;

import android.content.Context;

import com.GarleVan.ads.AdAdapter;
import com.GarleVan.ads.AdLoadListener;
import com.GarleVan.ads.AdLoader;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AdmobAdLoader implements AdLoader {
    public Context appContext;
    public Map<String, String> mappings;

    public AdmobAdLoader(Context appContext) {
        if (appContext == null) {
            throw new InvalidParameterException("Context cannot be null");
        }
        // Keeps the application context rather than the one passed in, so it outlives any single
        // activity.
        this.appContext = appContext.getApplicationContext();
    }

    @Override
    public final void load(AdLoadListener callback, Object... args) {
        List<AdAdapter> list;
        String token;
        String placementId;
        if (this.mappings == null) {
            // args must hold at least one element; an empty array throws here.
            token = args[0].toString();
        } else {
            placementId = args[0].toString();
            token = this.mappings.get(placementId);
        }
        if (token != null) {
            list = new ArrayList<>();
            list.add(new AdmobAdItem(token));
            callback.onLoaded(list);
        }
    }
}
