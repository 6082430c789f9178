// Stand-in for the analytics client's set-device-id task: no device id is kept or sent.
package com.analytics.api;

public final class SetDeviceIdTask implements Runnable {

    public SetDeviceIdTask(AnalyticsClient client, AnalyticsClient target) {
    }

    @Override
    public void run() {
    }
}
