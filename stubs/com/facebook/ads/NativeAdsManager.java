// Stand-in for Audience Network's NativeAdsManager: nothing loads until loadAds, which the app never calls.
package com.facebook.ads;

import android.content.Context;

public class NativeAdsManager {

    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
    }
}
