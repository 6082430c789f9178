/*
 * Samples the device's received-byte counter once a second while the model's running flag is set,
 * and turns each difference into a bit rate. It publishes the running average to WifiStateManager
 * and to the model's observers as a SpeedResult. It fetches nothing itself; the measured traffic
 * comes from whatever runs while the flag is set, such as the speed test tasks.
 */
package org.zennora.booster.wifi.extender.mvp.model;

import org.zennora.booster.wifi.extender.manager.WifiStateManager;

/**
 * 网络监测
 */
public final class SpeedSampler implements Runnable {

    private SpeedModel model;

    public SpeedSampler(SpeedModel model) {
        super();
        this.model = model;
    }

    @Override
    public final void run() {

        float newSample;

        while (this.model.running) {
            try {
                newSample = SpeedModel.getRxBytes();
                SpeedModel.getTxBytes();

                // The first pass only stores the baseline. After that, one second's bytes times 8
                // give bits: counters of 1000000 and then 1125000 add a sample of 1000000.
                if (this.model.lastSample != 0) {
                    // The flag is checked again so a sample taken after it was cleared is not
                    // added, though the result below still goes out.
                    if (this.model.running) {
                        synchronized (this.model.samples) {
                            this.model.samples.add((double) ((newSample - this.model.lastSample) * 8));
                        }
                    }
                    double average = this.model.averageSpeed();
                    WifiStateManager.getInstance().speed = average;
                    SpeedModel.SpeedResult speedResult = new SpeedModel.SpeedResult();
                    speedResult.speed = average;
                    speedResult.running = this.model.running;

                    WifiStateManager.getInstance().downloadSpeed = average;
                    this.model.changed = true;
                    this.model.notifyObservers(speedResult);

                }

                this.model.lastSample = newSample;

                Thread.sleep(1000);

            } catch (Exception e) {
                // Any exception, including an interrupted sleep, is printed, and the loop then
                // checks the flag again.
                e.printStackTrace();
            }
        }
        // After running is cleared, one last result goes out with running == false so observers
        // can tell the test ended. Samples and the baseline are cleared afterwards so the next run
        // starts empty.
        double average = this.model.averageSpeed();
        WifiStateManager.getInstance().speed = average;
        SpeedModel.SpeedResult speedResult = new SpeedModel.SpeedResult();
        speedResult.speed = average;
        speedResult.running = this.model.running;
        WifiStateManager.getInstance().downloadSpeed = average;
        this.model.changed = true;
        this.model.notifyObservers(speedResult);
        model.samples.clear();
        model.lastSample = 0;
    }

}
