/*
 * Rebuilds the displayed list of access points after refreshView hands it to ThreadPool.execute.
 * It stores the full list on the presenter and reads the WiFiState once, so all points share one
 * snapshot. It drops the connected point unless that point's connection has a problem. UI work is
 * posted through ToastUtils.runOnUiThread: one ConnectStateUpdater per connected point, then one
 * AdapterUpdater with the filtered list.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import android.support.v7.widget.CardView;

import bolts.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.zennora.booster.wifi.extender.manager.WiFiState;
import org.zennora.booster.wifi.extender.manager.WifiStateManager;
import org.zennora.booster.wifi.extender.mvp.model.pojo.AccessPoint;
import org.zennora.booster.wifi.extender.mvp.view.WifiApLinearLayout;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

final class ScanTask implements Runnable {
    final WifiApPresenter presenter;
    final WifiApLinearLayout layout;
    final CardView view;

    ScanTask(WifiApPresenter presenter, WifiApLinearLayout layout, CardView view) {
        this.presenter = presenter;
        this.layout = layout;
        this.view = view;
    }

    @Override
    public final void run() {
        List<AccessPoint> accessPoints = this.presenter.model.getAccessPoints();
        // The full list is stored before the empty check, so showConnectedState sees it as empty
        // and shows the scan hint instead of the card.
        presenter.accessPoints = accessPoints;
        if (AppUtils.isEmpty(accessPoints)) {
            return;
        }
        WiFiState currentState = WifiStateManager.getInstance().getState();
        // Nothing is posted while Wi-Fi is disabled or switched off. With no points, the adapter
        // also keeps its old contents.
        if (currentState.equals(WiFiState.WIFI_DISABLED) || this.presenter.wifiSwitchedOff) {
            return;
        }
        ArrayList<AccessPoint> arrayList = new ArrayList<>();
        for (AccessPoint accessPoint : accessPoints) {
            if (accessPoint.status.equals(AccessPoint.AP_STATUS.CONNECTED)) {
                // The connected access point stays in the list only while its connection has a problem
                if (WiFiState.CONNECTIVITY_CONNECTED_OFFLINE.equals(currentState) || WiFiState.IP_ERROR.equals(currentState) || WiFiState.SIGNAL_WEAK_IP.equals(currentState) || WiFiState.SIGNAL_WEAK_AUTHENTICATION.equals(currentState) || WiFiState.AUTHENTICATION_ERROR.equals(currentState)) {
                    arrayList.add(accessPoint);
                }
                ToastUtils.runOnUiThread(new ConnectStateUpdater(this, currentState, accessPoint));
            } else {
                arrayList.add(accessPoint);
            }
        }
        ToastUtils.runOnUiThread(new AdapterUpdater(this, arrayList));
    }
}
