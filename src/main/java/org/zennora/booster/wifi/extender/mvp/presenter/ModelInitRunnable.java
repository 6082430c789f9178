package org.zennora.booster.wifi.extender.mvp.presenter;

import org.zennora.booster.wifi.extender.mvp.model.ModelRegistry;
import org.zennora.booster.wifi.extender.mvp.model.SpeedModel;

final class ModelInitRunnable implements Runnable {
    ModelInitRunnable() {
    }

    @Override
    public final void run() {
        SpeedModel speedModel = ModelRegistry.getInstance().getSpeedModel();
        // The byte baseline is taken first, so the first sample measures traffic from this point.
        speedModel.lastRxBytes = SpeedModel.getRxBytes();
        try {
            // The monitor thread is static, so there is one for all SpeedModel instances, and a
            // new one starts only if none is alive. If the check or start throws, a fresh thread
            // is started once more.
            if (SpeedModel.monitorThread == null || !SpeedModel.monitorThread.isAlive()) {
                SpeedModel.monitorThread = speedModel.new MonitorThread();
                SpeedModel.monitorThread.start();
            }
        } catch (Exception e) {
            SpeedModel.monitorThread = speedModel.new MonitorThread();
            SpeedModel.monitorThread.start();
        }
    }
}
