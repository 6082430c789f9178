/*
 * Turns the system's Wi-Fi scan results into a set with one entry per network name and passes it
 * to observers. The constructor registers a listener with ListenerRegistry, so each
 * SCAN_RESULTS_AVAILABLE_ACTION intent it receives triggers scan(). startScan() only asks
 * WifiManager to scan, and the results come back through that intent. refresh() rereads whatever
 * results WifiManager holds now.
 */
package org.zennora.booster.wifi.extender.mvp.model;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import bolts.AppUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zennora.booster.wifi.extender.base.mvp.observer.Observable;
import org.zennora.booster.wifi.extender.manager.ListenerRegistry;

/**
 * 扫描到周围的WIFI
 */
public final class WifiScanModel extends Observable {

    public static String modelName = "wifi_scan_model";

    /**
     * Rebuilt by every scan. Observers receive a view of its values, not a copy, so the next
     * scan's clear() and refill also change what they were given.
     */
    private Map<String, ScanResult> resultsBySsid = new HashMap<String, ScanResult>();

    /**
     * Stops a repeated call from running while a scan is in progress; it is reset on both the
     * normal path and the error path.
     */
    private boolean scanning;

    private ListenerRegistry.Listener listener;

    private List<ScanResult> results;

    public WifiScanModel() {
        super();

        listener = new ListenerRegistry.Listener() {
            @Override
            public final void onIntentReceived(Intent intent) {
                if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                    scan();
                }
            }
        };

        ListenerRegistry.getInstance().register(this.listener);

    }

    /**
     * 刷新扫描结果
     */
    public final void refresh() {
        scan();
    }

    public final void scan() {
        if (!scanning) {
            scanning = true;
            if (resultsBySsid == null) {
                resultsBySsid = new HashMap<String, ScanResult>();
            } else {
                resultsBySsid.clear();
            }
            try {
                WifiManager wifiManager = AppUtils.getWifiManager();
                results = wifiManager.getScanResults();
                if (!AppUtils.isEmpty(results)) {
                    for (ScanResult result : results) {
                        // Skips results with no network name and ad-hoc networks, which are marked
                        // IBSS.
                        if (result.SSID == null || result.SSID.length() == 0
                                || result.capabilities.contains("[IBSS]")) {
                            continue;
                        }
                        // 去重
                        ScanResult oldResult = resultsBySsid.put(result.SSID, result);
                        if (oldResult != null) {
                            if (result.level < oldResult.level) {
                                resultsBySsid.put(oldResult.SSID, oldResult);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // On any failure no notification goes out, and the map stays cleared until the
                // next successful scan.
                scanning = false;
                return;
            }
            this.changed = true;
            notifyObservers(Collections.synchronizedCollection(resultsBySsid.values()));
            scanning = false;
        }
    }

    public static void startScan() {
        WifiManager wifiManager = AppUtils.getWifiManager();
        wifiManager.startScan();
    }

    @Override
    public final String getName() {
        return modelName;
    }

}
