/*
 * Asks the launcher to add two home-screen shortcuts from a background task that SplashActivity
 * starts. run makes two independent passes. Each pass reads a boolean from AppConfig. If the flag
 * is unset, it builds an INSTALL_SHORTCUT broadcast with an icon bitmap, a label and a MAIN intent
 * for its target activity, sends the broadcast through the splash activity, and then stores the
 * flag so later runs skip it. The first pass targets FastAnimationActivity and also logs an
 * analytics event; the second targets SplashActivity.
 */
package org.zennora.booster.wifi.extender.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;

import bolts.AppUtils;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.manager.AnalyticsLogger;
import org.zennora.booster.wifi.extender.utils.AppConfig;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

final class InstallShortcutsTask implements Runnable {

    /**
     * Used to decode the icons, to address the target intents and to send the broadcasts. The
     * constructor sets it once.
     */
    private SplashActivity activity;

    @Override
    public final void run() {
        ToastUtils.getInstance();
        if (!AppConfig.getInstance().getBoolean("app_widget_is_shortcut_intalled", false)) {
            Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, BitmapFactory.decodeResource(activity.getResources(), R.drawable.app_widget_icon));
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, AppUtils.appContext.getString(R.string.shortcuts_name));
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setClass(activity, FastAnimationActivity.class);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            activity.sendBroadcast(shortcutIntent);
            AnalyticsLogger.getInstance();
            AnalyticsLogger.logEvent("widget_wifi_boost_show");
            ToastUtils.getInstance();
            // The flag is written only after the broadcast is sent, so an exception before this
            // line leaves it unset and the shortcut is tried again on the next run.
            AppConfig.getInstance().putBoolean("app_widget_is_shortcut_intalled", true);
        }
        ToastUtils.getInstance();
        if (!AppConfig.getInstance().getBoolean("app_is_shortcut_intalled", false)) {
            Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher));
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, AppUtils.appContext.getString(R.string.app_name));
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setClass(activity, SplashActivity.class);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            activity.sendBroadcast(shortcutIntent);
            ToastUtils.getInstance();
            // Stored under its own key, so each shortcut's once-only state is tracked separately.
            AppConfig.getInstance().putBoolean("app_is_shortcut_intalled", true);
        }
    }

    InstallShortcutsTask(SplashActivity splashActivity) {
        activity = splashActivity;
    }
}
