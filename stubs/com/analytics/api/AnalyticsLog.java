// Stand-in for the analytics client's logger: holds the log level the app sets.
package com.analytics.api;

public final class AnalyticsLog {
    public static final AnalyticsLog instance = new AnalyticsLog();
    public int logLevel;
}
