package org.zennora.booster.wifi.extender.mvp.model;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.Collection;
import java.util.concurrent.Callable;

import localserver.DownloadServer;
import localserver.FeedbackServer;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.util.ReflectionHelpers;
import org.zennora.booster.wifi.extender.manager.WifiStateManager;
import org.zennora.booster.wifi.extender.utils.AppConfig;

/**
 * Plays the network of a speed test: a download server sending each download at 2 Mbit/s, the
 * feedback server, and the device's received-bytes counter, which only grows, as a device's does.
 */
public final class SpeedRig {
    private static volatile long received = 1 << 20;
    public final DownloadServer server = new DownloadServer(64L << 20, 256 << 10);
    public final FeedbackServer feedback = new FeedbackServer();
    /** The run-wide settings (a closed port, set in pom.xml), given back when the rig stops. */
    private final String runUrls = System.getProperty("speedtest.urls");
    private final String runFeedbackUrl = System.getProperty("feedback.url");
    private Thread device;

    /** Points the speed test at the server, then at the other URLs, and counts what it sends. */
    public void start(String... otherUrls) throws Exception {
        AppConfig.getInstance().putBoolean("power_boost_pause", false);
        AppConfig.getInstance().putBoolean("show_home_page", false);
        server.start();
        feedback.start();
        System.setProperty("speedtest.urls", server.url("/10GB.zip") + (otherUrls.length == 0 ? "" : "," + String.join(",", otherUrls)));
        System.setProperty("feedback.url", feedback.url());
        final long base = received;
        receive(0);
        device = new Thread(() -> {
            while (!Thread.interrupted()) {
                received = base + server.bytesSent();
                receive(0);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        device.start();
    }

    static void receive(long bytes) {
        received += bytes;
        ShadowTrafficStats.setTotalRxBytes((int) received);
    }

    /**
     * Main screens of earlier tests still hear the WiFi state, which outlives a test, and would
     * start speed tests of their own: they are let go, and a test they left running is ended.
     */
    public static void quiet() throws Exception {
        ((Collection<?>) ReflectionHelpers.getField(WifiStateManager.getInstance(), "stateListeners")).clear();
        endRun();
    }

    /** Ends the app's speed test and waits for its sampler to finish. */
    public static void endRun() throws Exception {
        SpeedModel model = ModelRegistry.getInstance().getSpeedModel();
        while (model.samplerThread != null && model.samplerThread.isAlive()) {
            model.stop();
            Thread.sleep(50);
        }
        AppConfig.getInstance().putBoolean("show_home_page", false);
    }

    public void stop() throws Exception {
        endRun();
        device.interrupt();
        device.join();
        server.stop();
        feedback.stop();
        System.setProperty("speedtest.urls", runUrls);
        System.setProperty("feedback.url", runFeedbackUrl);
    }

    /** Runs the main looper, its clock included, until the condition holds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
