// Stand-in for the network library's connect request: the network and, when it needs one, its password.
package com.GarleVan.networklib.connect;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;

public final class ConnectRequest {
    public ScanResult scanResult;
    /** The saved configuration, used when no password is needed. */
    public WifiConfiguration wifiConfiguration;
    public boolean needsPassword = true;
    public String password;
}
