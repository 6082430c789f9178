/*
 * Builds the list of nearby access points from scanResults. Each entry gets a status from its
 * security type, the saved Wi-Fi configurations and the SSIDs that WifiStateManager reports, and
 * the list is then sorted with AccessPointComparator. getAccessPoints reads the configured
 * networks once per call, and attachConfiguration stores the matching configuration on each entry.
 * scanResults must be set before the call, or the result is null.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.text.TextUtils;

import bolts.AppUtils;

import com.GarleVan.networklib.util.ApSecurityType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.zennora.booster.wifi.extender.manager.WifiStateManager;
import org.zennora.booster.wifi.extender.mvp.model.pojo.AccessPoint;

public final class AccessPointListBuilder {
    /**
     * Input list. If it is null, getAccessPoints returns null rather than an empty list.
     */
    Collection<ScanResult> scanResults;

    /**
     * 获取格式化后的附近热点列表
     *
     * @return 返回处理后的热点列表
     */
    public final List<AccessPoint> getAccessPoints() {
        if (scanResults == null) {
            return null;
        }
        List<AccessPoint> accessPoints = null;
        // Any Throwable here is swallowed. The method then returns the entries added so far,
        // sorted, or null if the ArrayList was never created.
        try {
            accessPoints = new ArrayList<>(this.scanResults.size());
            List<WifiConfiguration> configurations = AppUtils.getWifiManager().getConfiguredNetworks();

            for (ScanResult scanResult : this.scanResults) {
                AccessPoint accessPoint = new AccessPoint(scanResult);

                // Open networks start as FREE. A saved configuration can still turn them into
                // CONNECTED or LOCAL_CONFIG below.
                if (AppUtils.getSecurityType(scanResult.capabilities) == ApSecurityType.NONE) {
                    accessPoint.status = AccessPoint.AP_STATUS.FREE;
                    accessPoint.connectable = false;
                } else {
                    accessPoint.connectable = true;
                }

                WifiStateManager.getInstance();
                String ssid = WifiStateManager.getCurrentSsid();

                String connected_ssid = null;
                if (WifiStateManager.getInstance().connectedAccessPoint != null) {
                    connected_ssid = WifiStateManager.getInstance().connectedAccessPoint.scanResult.SSID;
                }

                // A saved network becomes CONNECTED when the quoted scan SSID contains the current
                // SSID, or failing that the connected access point's SSID. Otherwise it becomes
                // LOCAL_CONFIG.
                if (attachConfiguration(scanResult, configurations, accessPoint)) {
                    String quoteName = bolts.MiscUtils.quote(scanResult.SSID);
                    if (!TextUtils.isEmpty(ssid) && quoteName.contains(ssid)) {
                        accessPoint.status = AccessPoint.AP_STATUS.CONNECTED;
                        accessPoints.add(accessPoint);
                        continue;
                    }
                    // This check applies only when the connected access point's SSID differs from
                    // the one getCurrentSsid returned.
                    if (!TextUtils.isEmpty(connected_ssid) && !connected_ssid.equals(ssid) && quoteName.contains(connected_ssid)) {
                        accessPoint.status = AccessPoint.AP_STATUS.CONNECTED;
                        accessPoints.add(accessPoint);
                        continue;
                    }
                    accessPoint.status = AccessPoint.AP_STATUS.LOCAL_CONFIG;
                    accessPoints.add(accessPoint);
                    continue;
                }

                // Secured networks with no saved configuration need a password, while open unsaved
                // ones stay FREE.
                if (accessPoint.connectable) {
                    accessPoint.status = AccessPoint.AP_STATUS.NEED_PASSWORD;
                }

                accessPoints.add(accessPoint);
            }


        } catch (Throwable tr) {

        }

        if (!AppUtils.isEmpty(accessPoints)) {
            Collections.sort(accessPoints, new AccessPointComparator());
        }


        return accessPoints;
    }


    /**
     * Stores the first configuration whose SSID equals the scan SSID passed through MiscUtils.quote, and
     * reports whether one matched.
     */
    private static boolean attachConfiguration(ScanResult scanResult, List<WifiConfiguration> configurations, AccessPoint accessPoint) {
        if (scanResult == null) {
            return false;
        }
        if (!AppUtils.isEmpty(configurations)) {
            for (WifiConfiguration configuration : configurations) {
                String config_ssid = configuration.SSID;
                String scan_result_ssid = bolts.MiscUtils.quote(scanResult.SSID);
                // Only the first configuration whose SSID is equal is attached.
                if (configuration != null && config_ssid.equals(scan_result_ssid)) {
                    accessPoint.wifiConfiguration = configuration;
                    return true;
                }
            }
        }
        return false;
    }
}
