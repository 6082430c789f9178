/*
 * A lazily created singleton over the private "app_config" SharedPreferences. Each getter and
 * setter fetches the preferences again through AppUtils.appContext, so that field must be set
 * before any call, and the instance holds no state of its own.
 */
package org.zennora.booster.wifi.extender.utils;

import android.content.Context;
import android.content.SharedPreferences;

import bolts.AppUtils;

/**
 * The app's one preference store.
 */
public final class AppConfig {

    private static AppConfig instance;

    /**
     * Synchronized so two threads calling at once still get the same instance.
     */
    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /** The application's preferences; Android keeps one instance of them per name. */
    private static SharedPreferences preferences() {
        return AppUtils.appContext.getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public int getInt(String key) {
        // A missing key reads as 0, as it does in getLong.
        return preferences().getInt(key, 0);
    }

    public long getLong(String key) {
        return preferences().getLong(key, 0L);
    }

    public String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once, so a following get sees them, and writes to
        // disk in the background without reporting failure.
        preferences().edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
