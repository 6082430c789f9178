/*
 * Sends work and short toasts to the main thread through one shared handler on the main looper;
 * getInstance hands back the app's preference store.
 */
package org.zennora.booster.wifi.extender.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import bolts.AppUtils;

/**
 * Main-thread posts and toasts. getInstance() is called before each preference access and makes
 * sure the preference store is open.
 */
public final class ToastUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static AppConfig getInstance() {
        return AppConfig.getInstance();
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this call returns; from any other
        // thread it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void showToast(int resId) {
        // The resource is resolved through the application context, so no activity is needed.
        showToast(AppUtils.appContext.getString(resId));
    }

    public static void showToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppUtils.appContext, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
