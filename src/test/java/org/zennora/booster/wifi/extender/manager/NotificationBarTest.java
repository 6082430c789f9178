/*
 * Checks the ongoing notification that NotificationBarManager posts under id 1. The bar shows the
 * SSID, the speed and a button label. It follows speed readings pushed through the SpeedModel,
 * even after it is cancelled and shown again. Its tap intent carries a WIFI_STATE extra and opens
 * SlidingActivity. settingOn turns the notification setting on before each test. texts renders the
 * bar's RemoteViews and joins its three labels with " | ", or returns null when no bar is posted.
 */
package org.zennora.booster.wifi.extender.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.zennora.booster.wifi.extender.Device.waitFor;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zennora.booster.wifi.extender.Device;
import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.activity.SlidingActivity;
import org.zennora.booster.wifi.extender.mvp.model.ModelRegistry;
import org.zennora.booster.wifi.extender.mvp.model.SpeedModel;
import org.zennora.booster.wifi.extender.mvp.model.SpeedRig;
import org.zennora.booster.wifi.extender.utils.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class NotificationBarTest {

    /** Held as the running speed test holds it; the registry keeps models weakly. */
    private final SpeedModel speedModel = ModelRegistry.getInstance().getSpeedModel();

    @Before
    public void settingOn() throws Exception {
        SpeedRig.quiet();
        AppConfig.getInstance().putBoolean("setting_notification", true);
    }

    private static Notification bar() {
        // Reads the notification with id 1, or null if none is posted.
        return shadowOf((NotificationManager) Device.context().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    /** The bar's texts as the status bar draws them: SSID line, speed, button. */
    private static String texts() {
        Notification bar = bar();
        if (bar == null) {
            return null;
        }
        // apply inflates the RemoteViews into a real view with no parent, so the labels read as
        // the status bar would draw them.
        android.view.View view = bar.contentView.apply(Device.context(), null);
        return ((TextView) view.findViewById(R.id.notification_ssid)).getText() + " | "
                + ((TextView) view.findViewById(R.id.notification_download_speed)).getText() + " | "
                + ((TextView) view.findViewById(R.id.notification_boost_hint)).getText();
    }

    private static void online(String ssid) {
        Device.wifiConnected(ssid, true);
        WifiManager wifiManager = (WifiManager) Device.context().getSystemService(Context.WIFI_SERVICE);
        // The supplicant is set to COMPLETED after the connect, so the connection counts as
        // finished.
        shadowOf(wifiManager.getConnectionInfo()).setSupplicantState(SupplicantState.COMPLETED);
    }

    /** What the speed sampler does with each reading. */
    private void speed(double bitsPerSecond) {
        WifiStateManager.getInstance().downloadSpeed = bitsPerSecond;
        // changed is set before notifyObservers, so the observers receive the reading.
        speedModel.changed = true;
        speedModel.notifyObservers(null);
    }

    @Test
    public void theBarShowsTheSpeedFollowsItAndATapOpensTheMainScreen() throws Exception {
        online("Home");
        WifiStateManager.getInstance().downloadSpeed = 2500000d;
        NotificationBarManager.getInstance().showNotification();
        shadowOf(Looper.getMainLooper()).idle();
        // 2,500,000 bits per second shows as "2.50 Mbps".
        assertEquals("Home | 2.50 Mbps | Boost", texts());
        // Online, the tap intent carries WIFI_STATE 88; the offline test expects 87.
        assertEquals(88, shadowOf(bar().contentIntent).getSavedIntent().getIntExtra("WIFI_STATE", 0));

        speed(800000d);
        // 800,000 bits per second shows as "800.0 Kbps"; the update may land later, so the test
        // waits for it.
        waitFor(() -> "Home | 800.0 Kbps | Boost".equals(texts()));

        // send fires the bar's PendingIntent; the started activity is recorded on the application.
        bar().contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf((Application) Device.context()).getNextStartedActivity();
        assertEquals(SlidingActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void withoutInternetTheBarOffersToConnect() throws Exception {
        Device.wifiOff();
        NotificationBarManager.getInstance().showNotification();
        shadowOf(Looper.getMainLooper()).idle();
        // With WiFi off the bar shows the no-connection text, "--" for the speed and a connect
        // button.
        assertEquals("No internet connection | -- | Connect WiFi", texts());
        assertEquals(87, shadowOf(bar().contentIntent).getSavedIntent().getIntExtra("WIFI_STATE", 0));
    }

    @Test
    public void aBarShownAgainAfterItWasCancelledStillFollowsTheSpeed() throws Exception {
        online("Home");
        NotificationBarManager.getInstance().showNotification();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationBarManager.getInstance().cancelNotification();
        // After cancel, no notification with id 1 remains.
        assertEquals(null, bar());
        NotificationBarManager.getInstance().showNotification();
        shadowOf(Looper.getMainLooper()).idle();

        speed(1200000d);
        // 1,200,000 bits per second shows as "1.20 Mbps", so the re-shown bar still receives
        // readings.
        waitFor(() -> "Home | 1.20 Mbps | Boost".equals(texts()));
    }
}
