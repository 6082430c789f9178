/*
 * Updates the connected-network header for one connected access point, using the WiFiState
 * snapshot that ScanTask read. Each branch either calls showConnectedBssid with the point's level
 * index, connectable flag, SSID and a status string, or hides the connect layout.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import bolts.AppUtils;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.manager.WiFiState;
import org.zennora.booster.wifi.extender.mvp.model.pojo.AccessPoint;

final class ConnectStateUpdater implements Runnable {
    private ScanTask scanTask;
    private WiFiState state;
    private AccessPoint point;

    ConnectStateUpdater(ScanTask scanTask, WiFiState state, AccessPoint point) {
        this.scanTask = scanTask;
        this.state = state;
        this.point = point;
    }

    @Override
    public final void run() {
        if (WiFiState.CONNECTIVITY_CONNECTED_ONLINE.equals(this.state)) {
            this.scanTask.layout.showConnectedBssid(this.point.getLevelIndex(), this.point.connectable, this.point.scanResult.SSID, AppUtils.appContext.getString(R.string.wifi_state_connected));
        } else if (WiFiState.CONNECTIVITY_CONNECTED_OFFLINE.equals(this.state)) {
            this.scanTask.layout.hideConnectLayout();
        } else if (WiFiState.IP_ERROR.equals(this.state) || WiFiState.SIGNAL_WEAK_IP.equals(this.state) || WiFiState.SIGNAL_WEAK_AUTHENTICATION.equals(this.state) || WiFiState.AUTHENTICATION_ERROR.equals(this.state)) {
            // The four failure states hide the header just as CONNECTED_OFFLINE does. ScanTask
            // keeps the connected point in the list for exactly these five states, so the point
            // stays selectable there.
            this.scanTask.layout.hideConnectLayout();
        } else if (!WiFiState.CONNECTIVITY_CONNECTING.equals(this.state) && !WiFiState.CONNECTIVITY_DISCONNECTED.equals(this.state)) {
            // This block is reached for every state not handled above except CONNECTING and
            // DISCONNECTED, which fall through to the final else.
            if (WiFiState.CONNECTIVITY_CONNECTED_NETWORK_CHECKING.equals(this.state)) {
                this.scanTask.layout.showConnectedBssid(this.point.getLevelIndex(), this.point.connectable, this.point.scanResult.SSID, AppUtils.appContext.getString(R.string.connected_checking_network));
            } else if (WiFiState.CONNECTIVITY_AUTHENTICATION.equals(this.state)) {
                this.scanTask.layout.showConnectedBssid(this.point.getLevelIndex(), this.point.connectable, this.point.scanResult.SSID, AppUtils.appContext.getString(R.string.authenticating));
            } else if (WiFiState.CONNECTIVITY_OBTAIN_IPADDR.equals(this.state)) {
                this.scanTask.layout.showConnectedBssid(this.point.getLevelIndex(), this.point.connectable, this.point.scanResult.SSID, AppUtils.appContext.getString(R.string.obtaining_ip_addr));
            } else {
                // Any state without its own branch here hides the header.
                this.scanTask.layout.hideConnectLayout();
            }
        } else {
            // CONNECTING and DISCONNECTED both land here and show the header with the
            // wifi_state_authenticating text. For example, a DISCONNECTED snapshot still shows the
            // point's SSID with that text.
            this.scanTask.layout.showConnectedBssid(this.point.getLevelIndex(), this.point.connectable, this.point.scanResult.SSID, AppUtils.appContext.getString(R.string.wifi_state_authenticating));
        }
    }
}
