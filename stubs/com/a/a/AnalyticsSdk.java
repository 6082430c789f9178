// Stand-in for an obfuscated analytics SDK client: events and user properties are logged, not sent.
package com.a.a;

import android.util.Log;

import org.json.JSONObject;

public final class AnalyticsSdk {
    private static final AnalyticsSdk INSTANCE = new AnalyticsSdk();

    public static AnalyticsSdk getInstance() {
        return INSTANCE;
    }

    public void track(String event, JSONObject properties) {
        Log.d("Analytics", "event not sent: " + event + " " + properties);
    }

    public boolean isInitialized(String caller) {
        return true;
    }

    public void post(Runnable task) {
        task.run();
    }
}
