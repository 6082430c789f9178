/*
 * Abstract Application base whose onCreate adds nothing beyond the platform's.
 */
package com.GarleVan.adshuffle;

import android.app.Application;

public abstract class AdApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
