// Stand-in for Audience Network's NativeAd: every load ends in "no fill", reported on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class NativeAd implements Ad {
    private AdListener adListener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(NativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    /** Null: no ad is ever loaded. */
    public String getAdTitle() {
        return null;
    }

    /** Without a loaded ad there is nothing to register clicks for. */
    public void registerViewForInteraction(View view) {
    }

    public void unregisterView() {
    }
}
