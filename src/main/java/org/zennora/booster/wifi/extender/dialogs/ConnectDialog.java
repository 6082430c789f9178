/*
 * Shows the details of one scanned access point and offers connect, forget and cancel. onCreate
 * reads the SSID, a signal level index and the capabilities string from the AccessPoint, and turns
 * them into a signal label and a security label. Connect logs an analytics event, asks
 * WifiStateManager to connect, dismisses, and then calls the optional connect callback. Forget
 * removes the network by SSID, dismisses, and then calls the optional forget callback. Cancel only
 * dismisses.
 */
package org.zennora.booster.wifi.extender.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.GarleVan.networklib.WiFiConnectResult;

import bolts.AppUtils;
import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.manager.AnalyticsLogger;
import org.zennora.booster.wifi.extender.manager.ConnectResultHandler;
import org.zennora.booster.wifi.extender.manager.WifiStateManager;
import org.zennora.booster.wifi.extender.mvp.model.pojo.AccessPoint;

public final class ConnectDialog extends Dialog {
    private TextView ssidText;
    private Button connectButton;
    private Button cancelButton;
    private ConnectDialog.ConnectCallback connectListener;
    private TextView signalText;
    private TextView securityText;
    private Button forgetButton;
    private ConnectCallback forgetListener;
    private TextView securityTitle;
    private AccessPoint accessPoint;


    public ConnectDialog(Activity context, AccessPoint accessPoint, ConnectCallback connectListener, ConnectCallback forgetListener) {
        super(context, R.style.DialogActivity);
        this.connectListener = connectListener;
        this.forgetListener = forgetListener;
        this.accessPoint = accessPoint;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.free_dialog_connect_layout);
        ssidText = findViewById(R.id.connect_ssid_name);
        connectButton = findViewById(R.id.dialog_ok_connect);
        cancelButton = findViewById(R.id.dialog_free_cancel);
        forgetButton = findViewById(R.id.dialog_forget_button);

        // With ADJUST_RESIZE the dialog window resizes when the soft keyboard appears, instead of
        // being covered by it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        signalText = findViewById(R.id.tv_connect_ap_signal);
        securityText = findViewById(R.id.tv_connect_ap_security);
        securityTitle = findViewById(R.id.tv_title_security);

        int level = accessPoint.getLevelIndex();
        String capabilities = accessPoint.scanResult.capabilities;
        // Stays null when capabilities is empty; that null later hides both security views.
        String securityTypeValue = null;

        // Order matters: WEP is tested before PSK, and PSK before EAP. For example,
        // "[WPA2-PSK-CCMP][ESS]" yields "PSK", and "[ESS]" alone falls through to "No".
        if (!TextUtils.isEmpty(capabilities)) {
            if (capabilities.contains("WEP")) {
                securityTypeValue = "WEP";
            } else if (capabilities.contains("PSK")) {
                securityTypeValue = "PSK";
            } else if (capabilities.contains("EAP")) {
                securityTypeValue = "EAP";
            } else {
                securityTypeValue = "No";
            }
        }

        // Only indexes 0 to 3 set a label; any other value leaves the signal text as the layout
        // defines it.
        if (level == 0) {
            signalText.setText(AppUtils.appContext.getString(R.string.weak));
        } else if (1 == level) {
            signalText.setText(AppUtils.appContext.getString(R.string.normal));
        } else if (2 == level) {
            signalText.setText(AppUtils.appContext.getString(R.string.stronger));
        } else if (3 == level) {
            signalText.setText(AppUtils.appContext.getString(R.string.strong));
        }

        ssidText.setText(accessPoint.scanResult.SSID);

        // An empty or missing capabilities string hides both the security value and its title,
        // rather than showing an empty row.
        if (TextUtils.isEmpty(securityTypeValue)) {
            securityText.setVisibility(View.GONE);
            securityTitle.setVisibility(View.GONE);
        } else {
            securityText.setVisibility(View.VISIBLE);
            securityTitle.setVisibility(View.VISIBLE);
            securityText.setText(securityTypeValue);
        }

        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsLogger.getInstance();
                AnalyticsLogger.logEvent("connecting_wifi");
                // The connect request is sent before the dialog closes. Its handler only passes
                // the result on to the base ConnectResultHandler.
                WifiStateManager.getInstance().connect(new ConnectResultHandler() {
                    @Override
                    public void onResult(WiFiConnectResult result) {
                        super.onResult(result);
                    }
                }, accessPoint);
                dismiss();
                // connectListener is optional; when it is null, clicking only dismisses the
                // dialog.
                if (connectListener == null) {
                    dismiss();
                } else {
                    connectListener.onConfirm();
                }
            }
        });

        forgetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forgetting is keyed by the SSID string alone, taken from the scan result.
                AppUtils.forgetNetwork(getContext(), accessPoint.scanResult.SSID);
                dismiss();
                if (forgetListener == null) {
                    dismiss();
                } else {
                    forgetListener.onConfirm();
                }
            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                dismiss();
            }
        });

    }

    /**
     * A single no-argument callback type, used for both the connect action and the forget action.
     */
    public interface ConnectCallback {
        void onConfirm();
    }

    /**
     * Holds the access point and both callbacks as public fields, matching the constructor's
     * arguments.
     */
    public static final class Builder {
        public ConnectDialog.ConnectCallback connectListener;
        public AccessPoint accessPoint;
        public ConnectCallback forgetListener;

        public Builder(AccessPoint accessPoint) {
            this.accessPoint = accessPoint;
        }
    }
}
