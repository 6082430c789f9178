// Stand-in for the obfuscated analytics SDK's set-user-properties task (com.a.a.b$11): the properties are logged, not sent.
package com.a.a;

import android.util.Log;

import org.json.JSONObject;

public final class b$11 implements Runnable {
    private final JSONObject properties;

    public b$11(b client, JSONObject properties) {
        this.properties = properties;
    }

    @Override
    public void run() {
        Log.d("Analytics", "user properties not sent: " + properties);
    }
}
