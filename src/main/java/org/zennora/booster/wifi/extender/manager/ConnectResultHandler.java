/*
 * Receives Wi-Fi connection results as a ConnectCallback and tests each result against the ERROR
 * outcome.
 */
package org.zennora.booster.wifi.extender.manager;

import com.GarleVan.networklib.WiFiConnectResult;
import com.GarleVan.networklib.connect.ConnectCallback;

public class ConnectResultHandler implements ConnectCallback {
	@Override
	public void onResult(WiFiConnectResult result) {
		if(WiFiConnectResult.Result.ERROR.equals(result.result))
		{
		}
	}
}
