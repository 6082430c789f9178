// Stand-in for Google Tag Manager's internal logger: messages go to android.util.Log.
package com.google.android.gms.tagmanager;

import android.util.Log;

public final class TagManagerLog {

    public static void warn(String message) {
        Log.w("GoogleTagManager", message);
    }
}
