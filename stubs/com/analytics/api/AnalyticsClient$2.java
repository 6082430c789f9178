// Stand-in for the analytics client's set-device-id task (AnalyticsClient$2): no device id is kept or sent.
package com.analytics.api;

public final class AnalyticsClient$2 implements Runnable {

    public AnalyticsClient$2(AnalyticsClient client, AnalyticsClient target) {
    }

    @Override
    public void run() {
    }
}
