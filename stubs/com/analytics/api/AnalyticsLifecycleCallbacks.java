// Stand-in for the analytics client's activity lifecycle tracker: no session events are recorded.
package com.analytics.api;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Every callback is empty, and the constructor drops the client it is given.
 */
public final class AnalyticsLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public AnalyticsLifecycleCallbacks(AnalyticsClient client) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
