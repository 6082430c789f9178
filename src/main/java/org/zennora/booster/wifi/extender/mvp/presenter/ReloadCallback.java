/*
 * Handles the forget action of ConnectDialog by calling refreshView, which queues a new ScanTask
 * to rebuild the list.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import org.zennora.booster.wifi.extender.dialogs.ConnectDialog;

final class ReloadCallback implements ConnectDialog.ConnectCallback {
    private WifiApPresenter presenter;

    ReloadCallback(WifiApPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onConfirm() {
        this.presenter.refreshView();
    }
}
