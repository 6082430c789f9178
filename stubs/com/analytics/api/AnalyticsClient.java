// Stand-in for the analytics client (an Amplitude-style API): it keeps its settings and sends nothing.
package com.analytics.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Stores only the context; isInitialized is true after initialize; post runs each task inline.
 */
public final class AnalyticsClient {
    private static final AnalyticsClient INSTANCE = new AnalyticsClient();
    public static final AnalyticsLog logger = AnalyticsLog.instance;
    public boolean foregroundTracking;
    public boolean trackSessionEvents;
    private Context context;

    public static AnalyticsClient getInstance() {
        return INSTANCE;
    }

    public static Set<String> getInvalidDeviceIds() {
        return new HashSet<>();
    }

    public void initialize(Context context, String apiKey) {
        this.context = context;
    }

    public boolean isInitialized(String caller) {
        return context != null;
    }

    public void post(Runnable task) {
        task.run();
    }
}
