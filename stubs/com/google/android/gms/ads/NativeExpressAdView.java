// Stand-in for Google Mobile Ads' native express ad view: an empty view whose every load ends in "no fill".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public final class NativeExpressAdView extends FrameLayout {
    private String adUnitId;

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The unit id comes from the layout's adUnitId attribute, whatever its namespace.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("adUnitId".equals(attrs.getAttributeName(i))) {
                adUnitId = attrs.getAttributeValue(i);
            }
        }
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setVideoOptions(VideoOptions videoOptions) {
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "No fill for ad unit " + adUnitId);
    }
}
