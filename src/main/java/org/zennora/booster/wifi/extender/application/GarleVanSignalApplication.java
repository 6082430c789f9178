/*
 * Sets up process-wide services at startup: it fills in the shared AppUtils and network contexts,
 * registers the Wi-Fi broadcast receiver, installs ad loaders and starts analytics. Work on
 * ThreadPool builds the app info loader, shows the notification bar, logs a one-time device event
 * and restores the saved speed. Two listeners then raise floating notifications while the app is
 * in the background: one when Wi-Fi becomes connected and online, and one when the RSSI maps to a
 * weak level. Each kind is limited to one per day bucket by its own timestamp stored in AppConfig.
 */
package org.zennora.booster.wifi.extender.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import bolts.AppUtils;

import com.GarleVan.ads.AdManager;
import com.GarleVan.ads.AdRegistry;
import com.GarleVan.networklib.NetworkManager;
import com.GarleVan.networklib.NetworkHandler;
import com.analytics.api.AnalyticsClient;
import com.analytics.api.SetDeviceIdTask;
import com.analytics.api.AnalyticsLifecycleCallbacks;
import com.google.android.gms.analytics.Tracker;

import java.util.Set;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.activity.SignalStrengthActivity;
import org.zennora.booster.wifi.extender.activity.SlidingActivity;
import org.zennora.booster.wifi.extender.manager.AnalyticsLogger;
import org.zennora.booster.wifi.extender.manager.AppListManager;
import org.zennora.booster.wifi.extender.manager.ListenerRegistry;
import org.zennora.booster.wifi.extender.manager.NotificationBarManager;
import org.zennora.booster.wifi.extender.manager.WiFiState;
import org.zennora.booster.wifi.extender.manager.WifiStateManager;
import org.zennora.booster.wifi.extender.receiver.WifiBroadcastReceiver;
import org.zennora.booster.wifi.extender.utils.AppConfig;
import org.zennora.booster.wifi.extender.utils.AppInfoLoader;
import org.zennora.booster.wifi.extender.utils.ThreadPool;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

public class GarleVanSignalApplication extends Application {
    /**
     * Static, so the process shares one tracker; getTracker is synchronized, so concurrent first
     * calls on this instance create it only once.
     */
    private static Tracker tracker;
    /**
     * Records the notification kind last scheduled: 1 for connected-online, 2 for weak signal.
     */
    int notificationType;
    private WifiStateManager.StateListener wifiStateListener;
    private ListenerRegistry.Listener rssiListener;

    public final synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).newTracker();
            tracker.set("udid", null);
        }
        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        com.google.android.gms.analytics.GoogleAnalytics.getInstance(this);
        final Application application = this;
        // The notification runnables below read AppUtils.appContext, so it is set before any
        // listener is registered.
        AppUtils.appContext = application;
        NetworkManager networkManager = NetworkManager.getInstance();
        if (application != null) {
            NetworkManager.appContext = application.getApplicationContext();
            // A Handler on the main looper makes work posted through the network manager run on
            // the UI thread.
            networkManager.handler = new NetworkHandler(Looper.getMainLooper());
        }
        ListenerRegistry.getInstance();
        WifiBroadcastReceiver.register(this);
        AppListManager.getInstance();
        AdManager adManager = AdManager.getInstance();
        new AdRegistry();
        adManager.loaders = AdRegistry.createAdProviders();
        // The work that reads preferences and builds the app info loader runs off the main thread,
        // and nothing later in onCreate waits for it.
        ThreadPool.execute(new Runnable() {
            @Override
            public final void run() {
                // The loader is created only if none exists yet.
                if (application != null && AppUtils.appInfoLoader == null) {
                    AppUtils.appInfoLoader = new AppInfoLoader(application.getApplicationContext());
                }
                NotificationBarManager.getInstance().showNotification();
                ToastUtils.getInstance();
                // The flag stays false until this block sets it, so the device event is logged
                // once for as long as the stored flag persists.
                if (!AppConfig.getInstance().getBoolean("save_notification_bar_show", false)) {
                    AnalyticsLogger.getInstance();
                    AnalyticsLogger.logEvent("system_notification_bar_device");
                    ToastUtils.getInstance();
                    AppConfig.getInstance().putBoolean("save_notification_bar_show", true);
                }
                // The speed stays 0.0 when the stored string is not a number: the default "0"
                // parses to 0.0, while "abc" or null throws and the catch leaves 0.0.
                double speed = 0.0d;
                try {
                    ToastUtils.getInstance();
                    speed = Double.valueOf(AppConfig.getInstance().getString("save_exit_app_speed", "0"));
                } catch (Exception e) {
                }
                WifiStateManager.getInstance().speed = speed;
            }
        });
        AnalyticsClient.getInstance().initialize(this, "YOUR_ANALYTICS_API_KEY");
        AnalyticsClient client = AnalyticsClient.getInstance();
        // Lifecycle callbacks are registered only when foreground tracking is not already on, the
        // client reports itself initialised for that call, and the platform is API 14 or newer,
        // where registerActivityLifecycleCallbacks exists.
        if (!client.foregroundTracking && client.isInitialized("enableForegroundTracking()") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            registerActivityLifecycleCallbacks(new AnalyticsLifecycleCallbacks(client));
        }
        client.trackSessionEvents = true;
        AnalyticsClient.getInstance();
        AnalyticsClient.logger.logLevel = Log.DEBUG;
        Set<String> invalidDeviceIds = AnalyticsClient.getInvalidDeviceIds();
        if (client.isInitialized("setDeviceId()") && !TextUtils.isEmpty(null) && !invalidDeviceIds.contains(null)) {
            client.post(new SetDeviceIdTask(client, client));
        }
        this.wifiStateListener = new WifiStateManager.StateListener() {
            @Override
            public final void onStateChanged(WiFiState oldState, WiFiState newState) {
                // A notification is considered only on a transition to
                // CONNECTIVITY_CONNECTED_ONLINE, and only when AppUtils.appInForeground is false.
                if (newState != null && WiFiState.CONNECTIVITY_CONNECTED_ONLINE.equals(newState) && !AppUtils.appInForeground) {
                    // Preference reads and writes run on the pool, not on the thread that
                    // delivered the state change.
                    ThreadPool.execute(new Runnable() {
                        @Override
                        public final void run() {
                            ToastUtils.getInstance();
                            // notify at most once per day
                            if (AppConfig.getInstance().getLong("wifi_change_notification_timestamp") / DateUtils.DAY_IN_MILLIS != System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS) {
                                // The UI runnable passes its own type rather than this field,
                                // which the weak-signal path may have written since.
                                GarleVanSignalApplication.this.notificationType = 1;
                                ToastUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // The title stays null when no SSID is available, and the
                                        // notification is then shown without one.
                                        String title = null;
                                        WifiStateManager.getInstance();
                                        String currentSsid = WifiStateManager.getCurrentSsid();
                                        if (currentSsid != null) {
                                            // SSIDs of up to 10 characters are shown whole, and
                                            // longer ones keep their first 9 characters plus
                                            // "...". For example, "HomeNetwork5G" has 13
                                            // characters and becomes "HomeNetwo...".
                                            if (currentSsid.length() <= 10) {
                                                WifiStateManager.getInstance();
                                                title = AppUtils.getString(R.string.one_click_to_boost, new Object[]{WifiStateManager.getCurrentSsid()});
                                            } else {
                                                WifiStateManager.getInstance();
                                                title = AppUtils.getString(R.string.one_click_to_boost, new Object[]{WifiStateManager.getCurrentSsid().substring(0, 9) + "..."});
                                            }
                                        }
                                        Spanned spannedTitle = title == null ? null : Html.fromHtml(title);
                                        // The percentage ranges from 15 to 19: Math.random() in
                                        // [0,1) times 5 truncates to 0 through 4, and 15 is added.
                                        Spanned subtitle = Html.fromHtml(AppUtils.getString(R.string.estimated_increase_by, new Object[]{Integer.valueOf(((int) (Math.random() * 5.0d)) + 15)}));
                                        // Tapping opens SlidingActivity, and the trailing 1
                                        // matches the notification kind set for this path.
                                        NotificationBarManager.getInstance().showFloatingNotification(GarleVanSignalApplication.this, spannedTitle, subtitle, AppUtils.appContext.getString(R.string.boost_now), SlidingActivity.createIntent(GarleVanSignalApplication.this), 1);
                                    }
                                });
                                ToastUtils.getInstance();
                                // The timestamp is saved right after posting, so a second
                                // transition on the same day is skipped even if the notification
                                // has not shown yet. For example, a stored time of 10:00 UTC and a
                                // current time of 18:00 UTC the same day divide to equal day
                                // numbers, so nothing is posted.
                                AppConfig.getInstance().putLong("wifi_change_notification_timestamp", System.currentTimeMillis());
                            }
                        }
                    });
                }
            }
        };
        WifiStateManager.getInstance().addStateListener(this.wifiStateListener);
        this.rssiListener = new ListenerRegistry.Listener() {
            @Override
            public final void onIntentReceived(Intent intent) {
                // Only RSSI change intents are handled; any other intent the registry passes in is
                // ignored.
                if (TextUtils.equals(intent.getAction(), WifiManager.RSSI_CHANGED_ACTION)) {
                    // The connection info is read fresh from WifiManager, not from the intent, so
                    // the level reflects the current connection.
                    WifiInfo connectionInfo = ((WifiManager) getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
                    if (connectionInfo != null) {
                        int signalLevel = AppUtils.getSignalLevel(connectionInfo.getRssi());
                        // levels 1 and 2 count as a weak signal
                        if (signalLevel > 0 && signalLevel <= 2 && !AppUtils.appInForeground) {
                            ThreadPool.execute(new Runnable() {
                                @Override
                                public final void run() {
                                    ToastUtils.getInstance();
                                    // notify at most once per day
                                    if (AppConfig.getInstance().getLong("signal_weak_notification_timestamp") / DateUtils.DAY_IN_MILLIS != System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS) {
                                        GarleVanSignalApplication.this.notificationType = 2;
                                        ToastUtils.runOnUiThread(new Runnable() {
                                            @Override
                                            public final void run() {
                                                // The same 15 to 19 random range as the online
                                                // notification.
                                                Spanned subtitle = Html.fromHtml(AppUtils.getString(R.string.estimated_improve_by, new Object[]{Integer.valueOf(((int) (Math.random() * 5.0d)) + 15)}));
                                                NotificationBarManager notificationBarManager = NotificationBarManager.getInstance();
                                                WifiStateManager.getInstance();
                                                // Here the SSID is passed untruncated, unlike in the
                                                // online title; tapping opens
                                                // SignalStrengthActivity, and the trailing 2 tags
                                                // the weak-signal kind.
                                                notificationBarManager.showFloatingNotification(GarleVanSignalApplication.this, AppUtils.getString(R.string.optimize_tips, new Object[]{WifiStateManager.getCurrentSsid()}), subtitle, AppUtils.appContext.getString(R.string.optimize_now), SignalStrengthActivity.createIntent(GarleVanSignalApplication.this), 2);
                                            }
                                        });
                                        ToastUtils.getInstance();
                                        // The same daily limit as the online path, but with its
                                        // own key, so both kinds can appear on the same day.
                                        AppConfig.getInstance().putLong("signal_weak_notification_timestamp", System.currentTimeMillis());
                                    }
                                }
                            });
                        }
                    }
                }
            }
        };
        // After this call, each intent the registry dispatches reaches the RSSI check above.
        ListenerRegistry.getInstance().register(this.rssiListener);
    }
}
