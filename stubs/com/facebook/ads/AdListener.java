// Stand-in for Audience Network's AdListener: the outcome of a load.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);
}
