package org.zennora.booster.wifi.extender.mvp.presenter;

import bolts.AppUtils;

import com.GarleVan.networklib.WiFiConnectResult;

import org.zennora.booster.wifi.extender.manager.ConnectResultHandler;

/**
 * The base handling runs first. On FAILED, the presenter context and the point's SSID go to AppUtils.forgetNetwork.
 */
final class ConnectResultListener extends ConnectResultHandler {
    private PasswordCallback passwordCallback;

    ConnectResultListener(PasswordCallback passwordCallback) {
        this.passwordCallback = passwordCallback;
    }

    @Override
    public final void onResult(WiFiConnectResult result) {
        super.onResult(result);
        if (WiFiConnectResult.Result.FAILED.equals(result.result)) {
            AppUtils.forgetNetwork(this.passwordCallback.presenter.context, this.passwordCallback.point.scanResult.SSID);
        }
    }
}
