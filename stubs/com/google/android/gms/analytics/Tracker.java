// Stand-in for Google Play services' analytics tracker: hits are logged, not sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public final class Tracker {

    public void set(String key, String value) {
    }

    public void send(Map<String, String> hit) {
        Log.d("GAv4", "hit not sent: " + hit);
    }
}
