/*
 * Holds the state shared by the speed test: the running flag, the list of per-second throughput
 * samples, and the byte count used as the sampling baseline. The test tasks set and clear the
 * running flag, and the sampler polls it. Observers of this model receive SpeedResult objects from
 * the sampler. Static helpers read device-wide traffic counters and return 0 when the platform
 * does not support them. MonitorThread runs on its own and every two seconds turns the change in
 * received bytes into a bit rate for WifiStateManager, then refreshes the notification.
 */
package org.zennora.booster.wifi.extender.mvp.model;

import android.net.TrafficStats;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

import org.zennora.booster.wifi.extender.base.mvp.observer.Observable;
import org.zennora.booster.wifi.extender.manager.NotificationBarManager;
import org.zennora.booster.wifi.extender.manager.WifiStateManager;

public final class SpeedModel extends Observable {
    public static String modelName = "speed_network_model";

    public static Thread monitorThread;

    String[] testUrls = {"http://speedtest.tele2.net/10GB.zip",
            "http://www.bing.com", "http://stackoverflow.com",
            "https://www.facebook.com", "https://www.google.com"};

    /**
     * Holds the received-byte count at the previous sample; 0 means there is no baseline yet, so
     * the sampler's first pass only records one.
     */
    float lastSample = 0f;

    public boolean running = false;

    /**
     * testUrls, unless the system property "speedtest.urls" (comma-separated) names others.
     */
    final String[] testUrls() {
        String urls = System.getProperty("speedtest.urls");
        return urls == null ? testUrls : urls.split(",");
    }

    public Thread samplerThread;

    /**
     * Guarded by synchronizing on the list itself, both when the sampler appends to it and when
     * averageSpeed reads it.
     */
    public List<Double> samples = new ArrayList<Double>();

    /**
     * The sampler thread ends by seeing running == false, then sends its final result. Android's
     * Thread.stop() only throws UnsupportedOperationException, so it is not called: a JVM would
     * kill the thread before that result.
     */
    public final void stop() {
        this.running = false;
    }

    /**
     * Returns the mean of all samples so far, in bits per second. With samples of 800000 and
     * 1200000 the result is 1000000. With no samples, 0.0 is divided by 0, which gives NaN.
     */
    final double averageSpeed() {

        double avgSample = 0.0d;
        synchronized (samples) {
            for (Double sample : samples) {
                avgSample += sample;
            }

            avgSample /= samples.size();

        }
        return avgSample;
    }


    /**
     * 获取下载字节数
     */
    public static long getRxBytes() {

        // Returns the total bytes received since boot, or 0 when TrafficStats reports UNSUPPORTED
        // or throws.
        long result = 0;
        try {
            long total = TrafficStats.getTotalRxBytes();
            if (total != TrafficStats.UNSUPPORTED) {
                result = total;
            }

        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Reads the same kind of counter for sent bytes, but without the exception guard.
     */
    public static long getTxBytes() {
        return (TrafficStats.getTotalTxBytes() == TrafficStats.UNSUPPORTED) ? 0
                : TrafficStats.getTotalTxBytes();
    }

    public long lastRxBytes;

    @Override
    public final String getName() {
        return modelName;
    }

    public static final class SpeedResult {

        public boolean running;

        public double speed;

        public SpeedResult() {
        }
    }

    public final class MonitorThread extends Thread {
        public MonitorThread() {
            super();
        }


        @Override
        public final void run() {
            super.run();

            // Runs at the lowest priority so the endless polling loop yields to other work.
            Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);

            lastRxBytes = SpeedModel.getRxBytes();

            while (true) {
                try {

                    Thread.sleep(2000);
                    long currBytes = SpeedModel.getRxBytes();

                    long newTraffic = currBytes - lastRxBytes;
                    // Multiplying bytes by 8 gives bits, and dividing by the two-second sleep
                    // gives a rate: 250000 new bytes give 2000000 / 2.0 = 1000000 bits per second.
                    WifiStateManager.getInstance().downloadSpeed = (newTraffic << 3)  / (2.0d);
                    lastRxBytes = currBytes;

                    NotificationBarManager.getInstance().showNotification();

                } catch (InterruptedException e) {
                    // An interrupt is only printed and the loop goes on, so interrupting does not
                    // end the thread.
                    e.printStackTrace();
                }

            }

        }

    }

}
