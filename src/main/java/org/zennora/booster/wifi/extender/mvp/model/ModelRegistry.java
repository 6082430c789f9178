/*
 * Keeps one shared instance of each model, keyed by its modelName, so callers asking for the scan
 * or speed model get the same object while it is still in use. The entries are weak references.
 * Once nothing else holds a model, the garbage collector may clear it, and the next request builds
 * and stores a fresh one.
 */
package org.zennora.booster.wifi.extender.mvp.model;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.zennora.booster.wifi.extender.base.mvp.observer.Observable;

public final class ModelRegistry {

    private static ModelRegistry instance;

    private Map<String, WeakReference<Observable>> models = new HashMap<String, WeakReference<Observable>>();

    private ModelRegistry() {
    }

    /**
     * Creates the single registry lazily; the method is synchronized so two threads cannot both
     * build one.
     */
    public static synchronized ModelRegistry getInstance() {
        if (instance == null) {
            instance = new ModelRegistry();
        }
        return instance;

    }

    /**
     * 获取周围WIFI网络模块
     */
    public final WifiScanModel getScanModel() {
        WeakReference<Observable> ref = models.get(WifiScanModel.modelName);
        if (ref != null) {
            WifiScanModel wifiScanModel = (WifiScanModel) ref.get();
            if (wifiScanModel != null) {
                return wifiScanModel;
            }
        }

        // Reached on first use, or after the previous model was collected; a new WifiScanModel
        // registers another intent listener in its constructor.
        WifiScanModel model = new WifiScanModel();
        models.put(WifiScanModel.modelName, new WeakReference<Observable>(model));
        return model;
    }

    /**
     * 获取网络监测模块
     */
    public final SpeedModel getSpeedModel() {
        WeakReference<Observable> ref = models.get(SpeedModel.modelName);
        if (ref != null) {
            SpeedModel speedModel = (SpeedModel) ref.get();
            if (speedModel != null) {
                return speedModel;
            }
        }

        SpeedModel model = new SpeedModel();
        models.put(SpeedModel.modelName, new WeakReference<Observable>(model));
        return model;
    }

}
