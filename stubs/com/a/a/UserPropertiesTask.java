// Stand-in for the obfuscated analytics SDK's set-user-properties task: the properties are logged, not sent.
package com.a.a;

import android.util.Log;

import org.json.JSONObject;

public final class UserPropertiesTask implements Runnable {
    private final JSONObject properties;

    public UserPropertiesTask(AnalyticsSdk client, JSONObject properties) {
        this.properties = properties;
    }

    @Override
    public void run() {
        Log.d("Analytics", "user properties not sent: " + properties);
    }
}
