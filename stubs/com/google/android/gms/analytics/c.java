// Stand-in for Google Play services' analytics entry point (GoogleAnalytics): hands out trackers that send nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public final class c {

    public static c a(Context context) {
        return new c();
    }

    public h b() {
        return new h();
    }
}
