// Stand-in for Google Mobile Ads' initializer: nothing is initialised, no ads are served.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
