// Stand-in for Google Tag Manager's internal logger: messages go to android.util.Log.
package com.google.android.gms.tagmanager;

import android.util.Log;

public final class d {

    public static void a(String message) {
        Log.w("GoogleTagManager", message);
    }
}
