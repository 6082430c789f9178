// Stand-in for the network library's WiFi state, as NetworkManager.getWiFiState reports it.
package com.GarleVan.networklib;

public enum WiFiState {
    DISABLED, ENABLED, ENABLING, DISABLING, ONLINE_CHECKING, ONLINE, OFFLINE
}
