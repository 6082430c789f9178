/*
 * Handles the confirm action of ConnectDialog for points with status FREE, CONNECTED or
 * LOCAL_CONFIG. It clears the error hint, records the point as WifiStateManager's
 * connectedAccessPoint, and queues tasks that set show_wifi_icon and show_home_page to false. No
 * connect call is made here.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import org.zennora.booster.wifi.extender.dialogs.ConnectDialog;
import org.zennora.booster.wifi.extender.manager.WifiStateManager;
import org.zennora.booster.wifi.extender.mvp.model.pojo.AccessPoint;
import org.zennora.booster.wifi.extender.mvp.view.WifiApLinearLayout;
import org.zennora.booster.wifi.extender.utils.ThreadPool;

final class FreeApConnectCallback implements ConnectDialog.ConnectCallback {
    private WifiApLinearLayout layout;
    private AccessPoint point;

    FreeApConnectCallback(WifiApLinearLayout layout, AccessPoint point) {
        this.layout = layout;
        this.point = point;
    }

    @Override
    public final void onConfirm() {
        this.layout.hideErrorHint();
        WifiStateManager.getInstance().connectedAccessPoint = this.point;
        ThreadPool.execute(new HideWifiIconTask());
        ThreadPool.execute(new HideHomePageAfterConnectTask());
    }
}
