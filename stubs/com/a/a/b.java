// Stand-in for an obfuscated analytics SDK client (com.a.a.b): events and user properties are logged, not sent.
package com.a.a;

import android.util.Log;

import org.json.JSONObject;

public final class b {
    private static final b INSTANCE = new b();

    public static b a() {
        return INSTANCE;
    }

    public void a(String event, JSONObject properties) {
        Log.d("Analytics", "event not sent: " + event + " " + properties);
    }

    public boolean a(String caller) {
        return true;
    }

    public void a(Runnable task) {
        task.run();
    }
}
