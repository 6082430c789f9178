/*
 * Wraps one Wi-Fi scan result with its connection state: a status that starts as NEED_PASSWORD, a
 * connectable flag and an optional saved WifiConfiguration. Ordering and equality both go through
 * compareLevel, which compares raw scan levels only, so a sort puts stronger signals first. The
 * percent and level index come from AppUtils applied to the same level.
 */
package org.zennora.booster.wifi.extender.mvp.model.pojo;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;

import bolts.AppUtils;

public final class AccessPoint implements Cloneable, Comparable<AccessPoint>
{
    public enum AP_STATUS
    {
        CONNECTED,
        FREE,
        NEED_PASSWORD, 
        LOCAL_CONFIG,
    }
    
    
    public ScanResult scanResult;
    // The password typed in PasswordDialog, which connect sends; the network's name is scanResult.SSID.
    public String password;
    public AccessPoint.AP_STATUS status = AP_STATUS.NEED_PASSWORD;
    public boolean connectable = true;
    public WifiConfiguration wifiConfiguration;

    public AccessPoint(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    /**
     * Integer.MIN_VALUE marks a missing scan result here.
     */
    public final int getSignalPercent()
    {
        if (scanResult == null)
        {
            return Integer.MIN_VALUE;
        }
        return AppUtils.getSignalPercent(scanResult.level);
    }

    public final int getLevelIndex()
    {
        return AppUtils.getSignalLevel(scanResult.level);
    }

    public final boolean equals(Object obj)
    {
        // Two points are equal when their levels match, whatever their SSID.
        return (obj instanceof AccessPoint) && compareLevel((AccessPoint) obj) == 0;
    }

    /**
     * A null argument gives 1, and a null status on this point gives -1 before any levels are
     * read. Example: other level -40 and this -70 returns 30, so this point sorts after the
     * stronger one.
     */
    public final int compareLevel(AccessPoint accessPoint)
    {
        if (accessPoint == null)
        {
            return 1;
        }
        if (status == null)
        {
            return -1;
        }
        return accessPoint.scanResult.level - scanResult.level;
    }

    public final int compareTo(AccessPoint other)
    {
        return compareLevel(other);
    }

    public final Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }
}
