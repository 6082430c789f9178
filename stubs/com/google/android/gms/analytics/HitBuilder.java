// Stand-in for Google Play services' analytics hit builder: collects the hit's parameters.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class HitBuilder {
    private final Map<String, String> params = new HashMap<>();

    public void set(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> build() {
        return new HashMap<>(params);
    }
}
