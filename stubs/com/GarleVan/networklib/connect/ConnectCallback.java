// Stand-in for the network library's callback of NetworkManager.connect.
package com.GarleVan.networklib.connect;

import com.GarleVan.networklib.WiFiConnectResult;

public interface ConnectCallback {
    void onResult(WiFiConnectResult result);
}
