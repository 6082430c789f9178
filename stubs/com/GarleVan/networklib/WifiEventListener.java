// Stand-in for the network library's listener of WiFi and connectivity events, fed by NetworkManager.
package com.GarleVan.networklib;

public interface WifiEventListener {
    void onOnline();

    void onOffline();

    void onWifiDisabled();

    void onWifiEnabled();

    void onOnlineChecking();

    void onAuthenticating();

    void onWifiEnabling();

    void onDisconnected();

    void onObtainingIpAddress();
}
