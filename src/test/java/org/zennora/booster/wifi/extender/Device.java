/*
 * Test helpers that act as the phone. They set the WiFi radio and connectivity state through
 * Robolectric shadows and send the broadcasts the system would send. They then run the main looper
 * so receivers have reacted before the call returns. waitFor lets a test wait for background work
 * that posts back to the main thread.
 */
package org.zennora.booster.wifi.extender;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** Plays the phone in tests: the WiFi radio through Robolectric's shadows, and waiting. */
public final class Device {

    private Device() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (background work included), or fails. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after ten seconds of wall-clock time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs everything due on the main looper, then sleeps briefly so background threads
            // can progress before the condition is checked again.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static void wifiOff() {
        WifiManager wifiManager = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(false);
        // The WiFi network is marked disconnected and no network is left active.
        network(NetworkInfo.DetailedState.DISCONNECTED, false);
        context().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        // Runs the receivers of the broadcast now, so the app has reacted when the call returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** WiFi on and connected to the SSID; online when the WiFi is the active network. */
    public static void wifiConnected(String ssid, boolean online) {
        WifiManager wifiManager = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID(ssid);
        // A fixed strong signal of -50 dBm.
        shadowOf(wifiInfo).setRssi(-50);
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);
        NetworkInfo info = network(NetworkInfo.DetailedState.CONNECTED, online);
        context().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers a WiFi NetworkInfo in the given state as the WiFi network. It is set as the active
     * network only when active is set; otherwise the active network is cleared. The info is
     * returned for the caller's broadcast.
     */
    private static NetworkInfo network(NetworkInfo.DetailedState state, boolean active) {
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = state == NetworkInfo.DetailedState.CONNECTED;
        NetworkInfo info = ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        shadowOf(connectivity).setActiveNetworkInfo(active ? info : null);
        return info;
    }
}
