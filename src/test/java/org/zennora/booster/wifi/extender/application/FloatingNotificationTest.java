/*
 * Checks the overlay pop-ups the application adds on WiFi events. A boost offer appears when WiFi
 * becomes the active network, and an optimize offer when the signal level turns weak. Each shows
 * at most once a day, per its AppConfig timestamp. Neither shows while an app screen is resumed,
 * and each goes away after about five seconds. freshProcess runs before each test; it drops
 * listeners of earlier tests' Applications and resets the foreground flag and both timestamps.
 * fullSignal restores the signal level afterwards. online drives the connect path and signal
 * drives an RSSI change; floating lists the added window views that hold a bar title.
 */
package org.zennora.booster.wifi.extender.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.zennora.booster.wifi.extender.Device.waitFor;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import bolts.AppUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.zennora.booster.wifi.extender.Device;
import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.activity.SetActivity;
import org.zennora.booster.wifi.extender.activity.SignalStrengthActivity;
import org.zennora.booster.wifi.extender.activity.SlidingActivity;
import org.zennora.booster.wifi.extender.manager.ListenerRegistry;
import org.zennora.booster.wifi.extender.manager.WifiStateManager;
import org.zennora.booster.wifi.extender.utils.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class FloatingNotificationTest {

    @Before
    public void freshProcess() throws Exception {
        // Robolectric makes a new Application per test in one process, and the shared WiFi
        // singletons still hold the listeners of the earlier tests' Applications: drop them.
        Field listeners = WifiStateManager.class.getDeclaredField("stateListeners");
        listeners.setAccessible(true);
        ((Set<WeakReference<Object>>) listeners.get(WifiStateManager.getInstance())).removeIf(ref -> earlierApp(ref.get()));
        // ListenerRegistry entries hold their listeners weakly too and are filtered with the same
        // test.
        ListenerRegistry.getInstance().listeners.removeIf(entry -> earlierApp(entry.listener.get()));
        // No screen in front (earlier tests leave theirs resumed), no pop-up shown yet today.
        AppUtils.appInForeground = false;
        // Zero in both timestamps means neither pop-up has been shown today.
        AppConfig.getInstance().putLong("wifi_change_notification_timestamp", 0);
        AppConfig.getInstance().putLong("signal_weak_notification_timestamp", 0);
    }

    private static boolean earlierApp(Object listener) {
        try {
            // this$0 is the field through which an inner-class listener reaches its outer object.
            // A listener whose outer object is a GarleVanSignalApplication other than the current
            // context belongs to an earlier test.
            Field app = listener.getClass().getDeclaredField("this$0");
            app.setAccessible(true);
            return app.get(listener) instanceof GarleVanSignalApplication && app.get(listener) != Device.context();
        } catch (Exception e) {
            // A cleared reference reaches here too: listener is null, getClass throws
            // NullPointerException, and the entry is kept; so is any listener without this$0.
            return false;
        }
    }

    @After
    public void fullSignal() {
        // setSignalLevelInPercent is static, so without this reset the next test would start with
        // the weak level set here.
        ShadowWifiManager.setSignalLevelInPercent(1f);
    }

    /** The pop-ups in the overlay windows. */
    private static List<View> floating() {
        WindowManager windowManager = (WindowManager) Device.context().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = new ArrayList<>();
        // Each window added through the WindowManager is listed; only views holding the bar title
        // count, so other overlays are skipped.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (view.findViewById(R.id.floating_notification_bar_title) != null) {
                views.add(view);
            }
        }
        return views;
    }

    private static String text(View floating, int id) {
        return ((TextView) floating.findViewById(id)).getText().toString();
    }

    /** Connects (the supplicant done, as on a phone), then the WiFi becomes the active network. */
    private static void online(String ssid) {
        // wifiConnected is called with false, and the overload below then completes the supplicant
        // state and the active network itself.
        Device.wifiConnected(ssid, false);
        online(((WifiManager) Device.context().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo());
    }

    private static void online(WifiInfo info) {
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        // The changed info is set back as the connection info so later reads of it see COMPLETED.
        shadowOf((WifiManager) Device.context().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        ConnectivityManager connectivity = (ConnectivityManager) Device.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // CONNECTIVITY_ACTION plus an idle main looper lets the application's receivers react
        // before the test looks for pop-ups.
        Device.context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Robolectric's WifiManager gives the signal level from this fraction, not from the RSSI. */
    private static void signal(float levelInPercent) {
        ShadowWifiManager.setSignalLevelInPercent(levelInPercent);
        // The broadcast makes the application read the level again; the idle runs its receiver.
        Device.context().sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void goingOnlineOffersABoost() throws Exception {
        online("Home");
        // The pop-up may be added after the broadcast is handled, so the test waits for it.
        waitFor(() -> !floating().isEmpty());
        View bar = floating().get(0);
        assertEquals("One tap to boost Home", text(bar, R.id.floating_notification_bar_title));
        // The percentage may be any value from 15 to 19, hence the pattern instead of a fixed
        // text.
        assertTrue(text(bar, R.id.floating_notification_bar_subtitle).matches("Speed can go up by 1[5-9]%"));
        assertEquals("Boost now", text(bar, R.id.floating_notification_bar_action));

        bar.findViewById(R.id.floating_notification_bar_action).performClick();
        Intent started = shadowOf((Application) Device.context()).getNextStartedActivity();
        assertEquals(SlidingActivity.class.getName(), started.getComponent().getClassName());
        // The tap must log the "dialogue_ap_change_click" event under the Analytics tag.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.contains("dialogue_ap_change_click")));
        // One more second of main-looper time lets the removal that follows the tap run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(floating().isEmpty());
    }

    @Test
    public void aWeakSignalOffersToOptimize() throws Exception {
        online("Home");
        waitFor(() -> !floating().isEmpty());
        // The boost pop-up is closed first, so the weak-signal pop-up is the only one on screen.
        floating().get(0).findViewById(R.id.floating_notification_bar_close).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(floating().isEmpty());

        signal(0.5f);
        waitFor(() -> !floating().isEmpty());
        View bar = floating().get(0);
        assertEquals("The WiFi signal of Home is weak", text(bar, R.id.floating_notification_bar_title));
        assertTrue(text(bar, R.id.floating_notification_bar_subtitle).matches("Signal can improve by 1[5-9]%"));
        bar.findViewById(R.id.floating_notification_bar_action).performClick();
        Intent started = shadowOf((Application) Device.context()).getNextStartedActivity();
        assertEquals(SignalStrengthActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.contains("dialogue_signal_weak_boost_click")));
    }

    @Test
    public void thePopUpGoesByItselfAfterFiveSeconds() throws Exception {
        online("Home");
        waitFor(() -> !floating().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Still shown after four seconds and gone after six, so removal falls between them.
        assertEquals(1, floating().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(floating().isEmpty());
    }

    /** Gives work that should not happen the time to show itself. */
    private static void settle() throws InterruptedException {
        // Sleeping gives background work time to post; the idle then runs what it posted, so a
        // pop-up that should not appear would be there by now.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachPopUpShowsOnceADay() throws Exception {
        online("Home");
        signal(0.5f);
        // Both pop-ups must be up at once and both timestamps written.
        waitFor(() -> floating().size() == 2 && AppConfig.getInstance().getLong("wifi_change_notification_timestamp") > 0
                && AppConfig.getInstance().getLong("signal_weak_notification_timestamp") > 0);
        // Six seconds lets both pop-ups time out before the second connect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        // Reconnecting on the same day, with both timestamps fresh, must show nothing.
        Device.wifiOff();
        online("Home");
        signal(0.5f);
        settle();
        assertTrue(floating().isEmpty());

        // Only the boost timestamp is moved back one day (86,400,000 ms), so the reconnect brings
        // back that pop-up alone.
        AppConfig.getInstance().putLong("wifi_change_notification_timestamp", System.currentTimeMillis() - 86400000L);
        Device.wifiOff();
        online("Home");
        waitFor(() -> floating().size() == 1);
    }

    @Test
    public void noPopUpWhileAnAppScreenIsInFront() throws Exception {
        // setup leaves SetActivity resumed, and while it is, neither the connect nor the weak
        // signal may add a pop-up.
        ActivityController<SetActivity> screen = Robolectric.buildActivity(SetActivity.class).setup();
        online("Home");
        signal(0.5f);
        settle();
        assertTrue(floating().isEmpty());

        // Once the screen is paused, a new weak reading must show exactly one pop-up.
        screen.pause();
        signal(0.5f);
        waitFor(() -> floating().size() == 1);
    }

    @Test
    public void anSsidOfMoreThanTenCharactersIsShortened() throws Exception {
        online("HomeNetwork");
        waitFor(() -> !floating().isEmpty());
        // The 11-character name shows as its first nine characters followed by "...".
        assertEquals("One tap to boost HomeNetwo...", text(floating().get(0), R.id.floating_notification_bar_title));
    }

    @Test
    public void aNetworkNameThatCantBeReadStillOffersABoost() throws Exception {
        // A normal connect first; then the connection info is replaced by one whose SSID bytes are
        // "0x".
        Device.wifiConnected("Home", false);
        // Older phones report a network with no readable name as "0x".
        online(new WifiInfo.Builder().setSsid("0x".getBytes()).build());
        waitFor(() -> !floating().isEmpty());
        // The title is empty, but the pop-up is still added.
        assertEquals("", text(floating().get(0), R.id.floating_notification_bar_title));
    }

    @Test
    public void onlySignalLevelsOneAndTwoCountAsWeak() throws Exception {
        // With the boost timestamp set to now, the connect raises no boost pop-up, so any pop-up
        // here comes from the signal.
        AppConfig.getInstance().putLong("wifi_change_notification_timestamp", System.currentTimeMillis());
        Device.wifiConnected("Home", true);
        // Readings at 0.2 and then 1.0 must raise nothing, while 0.5 must raise one; Robolectric
        // maps each fraction to a level.
        signal(0.2f);
        signal(1f);
        settle();
        assertTrue(floating().isEmpty());

        signal(0.5f);
        waitFor(() -> !floating().isEmpty());
    }
}
