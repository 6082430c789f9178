// Stand-in for the network library's core: WiFi state, events and connect over WifiManager and ConnectivityManager.
package com.GarleVan.networklib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.GarleVan.networklib.connect.ConnectCallback;
import com.GarleVan.networklib.connect.ConnectRequest;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NetworkManager {
    private static final int EVENT_ONLINE = 0, EVENT_OFFLINE = 1, EVENT_WIFI_DISABLED = 2, EVENT_WIFI_ENABLED = 3,
            EVENT_ONLINE_CHECKING = 4, EVENT_AUTHENTICATING = 5, EVENT_WIFI_ENABLING = 6, EVENT_DISCONNECTED = 7,
            EVENT_OBTAINING_IP = 8;
    private static NetworkManager instance;
    public static Context appContext;
    public Handler handler;
    public final List<WeakReference<WifiEventListener>> listeners = new CopyOnWriteArrayList<WeakReference<WifiEventListener>>();
    public final ConnectionTracker connectionTracker = new ConnectionTracker();
    /** WiFi is connected; online stays null until the check after connecting has run. */
    private boolean connected;
    private Boolean online;
    private String pendingSsid;
    private ConnectCallback pendingCallback;

    /** Receives the system's WiFi and connectivity broadcasts and keeps the active network. */
    public static final class ConnectionTracker extends BroadcastReceiver {
        public NetworkInfo activeNetwork;

        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkManager.getInstance().onReceive(intent);
        }
    }

    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    /** Called by the handler once appContext is set: the broadcasts are received on that handler. */
    void register(Handler handler) {
        IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        appContext.registerReceiver(connectionTracker, filter, null, handler);
        connectionTracker.activeNetwork = connectivity(appContext).getActiveNetworkInfo();
        NetworkInfo wifiInfo = connectivity(appContext).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        connected = wifiInfo != null && wifiInfo.isConnected();
        if (connected) {
            handler.sendEmptyMessage(0);
        }
    }

    public WiFiState getWiFiState(Context context) {
        switch (wifi(context).getWifiState()) {
            case WifiManager.WIFI_STATE_DISABLED:
                return WiFiState.DISABLED;
            case WifiManager.WIFI_STATE_DISABLING:
                return WiFiState.DISABLING;
            case WifiManager.WIFI_STATE_ENABLING:
                return WiFiState.ENABLING;
            case WifiManager.WIFI_STATE_ENABLED:
                break;
            default:
                return null;
        }
        NetworkInfo wifiInfo = connectivity(context).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo == null || !wifiInfo.isConnected()) {
            return WiFiState.ENABLED;
        }
        if (connected && online == null) {
            return WiFiState.ONLINE_CHECKING;
        }
        return isOnline(context) ? WiFiState.ONLINE : WiFiState.OFFLINE;
    }

    /**
     * Without a password the saved configuration is enabled, or an open one is added; with one a
     * new configuration is added. The callback gets SUCCESS once WiFi connects to the SSID, FAILED
     * on an authentication error, ERROR when the network cannot be added or enabled.
     */
    public void connect(Context context, ConnectRequest request, ConnectCallback callback) {
        WifiManager wifiManager = wifi(context);
        WifiConfiguration config = null;
        if (request != null) {
            config = request.needsPassword ? null : request.wifiConfiguration;
            if (config == null) {
                config = newConfiguration(request.scanResult, request.password);
                if (config != null) {
                    config.networkId = wifiManager.addNetwork(config);
                }
            }
        }
        if (config == null || config.networkId == -1 || !wifiManager.enableNetwork(config.networkId, true)) {
            callback.onResult(new WiFiConnectResult(WiFiConnectResult.Result.ERROR, null));
            return;
        }
        pendingSsid = request.scanResult.SSID;
        pendingCallback = callback;
        wifiManager.reconnect();
    }

    /** Null for an EAP network, which a password alone cannot join. */
    private static WifiConfiguration newConfiguration(ScanResult scanResult, String password) {
        String capabilities = scanResult.capabilities == null ? "" : scanResult.capabilities;
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + scanResult.SSID + "\"";
        if (capabilities.contains("EAP")) {
            return null;
        } else if (capabilities.contains("PSK")) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.preSharedKey = "\"" + password + "\"";
        } else if (capabilities.contains("WEP")) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return config;
    }

    void onReceive(Intent intent) {
        String action = intent.getAction();
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, wifi(appContext).getWifiState())) {
                case WifiManager.WIFI_STATE_DISABLED:
                    connected = false;
                    online = null;
                    dispatch(EVENT_WIFI_DISABLED);
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    dispatch(EVENT_WIFI_ENABLING);
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    dispatch(EVENT_WIFI_ENABLED);
                    break;
                default:
                    break;
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (info == null) {
                info = connectivity(appContext).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            }
            if (info != null) {
                onWifiNetwork(info.getDetailedState());
            }
        } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
            if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING) {
                finishConnect(WiFiConnectResult.Result.FAILED, WiFiConnectResult.Reason.AUTHENTICATE_ERROR);
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            connectionTracker.activeNetwork = connectivity(appContext).getActiveNetworkInfo();
            if (connected && online != null) {
                handler.sendEmptyMessage(0);
            }
        }
    }

    private void onWifiNetwork(NetworkInfo.DetailedState state) {
        if (state == NetworkInfo.DetailedState.CONNECTING || state == NetworkInfo.DetailedState.AUTHENTICATING) {
            dispatch(EVENT_AUTHENTICATING);
        } else if (state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
            dispatch(EVENT_OBTAINING_IP);
        } else if (state == NetworkInfo.DetailedState.CONNECTED) {
            if (!connected) {
                connected = true;
                online = null;
                dispatch(EVENT_ONLINE_CHECKING);
                handler.sendEmptyMessage(0);
            }
            WifiInfo wifiInfo = wifi(appContext).getConnectionInfo();
            String ssid = wifiInfo == null ? null : wifiInfo.getSSID();
            if (pendingSsid != null && (pendingSsid.equals(ssid) || ("\"" + pendingSsid + "\"").equals(ssid))) {
                finishConnect(WiFiConnectResult.Result.SUCCESS, null);
            }
        } else if (state == NetworkInfo.DetailedState.DISCONNECTED) {
            connected = false;
            online = null;
            dispatch(EVENT_DISCONNECTED);
        }
    }

    /** Runs on the handler: online means the active network is the connected WiFi. */
    void checkOnline() {
        connectionTracker.activeNetwork = connectivity(appContext).getActiveNetworkInfo();
        boolean isOnline = isOnline(appContext);
        if (connected && !Boolean.valueOf(isOnline).equals(online)) {
            online = isOnline;
            dispatch(isOnline ? EVENT_ONLINE : EVENT_OFFLINE);
        }
    }

    private void finishConnect(WiFiConnectResult.Result result, WiFiConnectResult.Reason reason) {
        ConnectCallback callback = pendingCallback;
        pendingSsid = null;
        pendingCallback = null;
        if (callback != null) {
            callback.onResult(new WiFiConnectResult(result, reason));
        }
    }

    private void dispatch(int event) {
        for (WeakReference<WifiEventListener> reference : listeners) {
            WifiEventListener listener = reference.get();
            if (listener == null) {
                listeners.remove(reference);
                continue;
            }
            switch (event) {
                case EVENT_ONLINE:
                    listener.onOnline();
                    break;
                case EVENT_OFFLINE:
                    listener.onOffline();
                    break;
                case EVENT_WIFI_DISABLED:
                    listener.onWifiDisabled();
                    break;
                case EVENT_WIFI_ENABLED:
                    listener.onWifiEnabled();
                    break;
                case EVENT_ONLINE_CHECKING:
                    listener.onOnlineChecking();
                    break;
                case EVENT_AUTHENTICATING:
                    listener.onAuthenticating();
                    break;
                case EVENT_WIFI_ENABLING:
                    listener.onWifiEnabling();
                    break;
                case EVENT_DISCONNECTED:
                    listener.onDisconnected();
                    break;
                default:
                    listener.onObtainingIpAddress();
                    break;
            }
        }
    }

    private static boolean isOnline(Context context) {
        NetworkInfo active = connectivity(context).getActiveNetworkInfo();
        return active != null && active.isConnected() && active.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static WifiManager wifi(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private static ConnectivityManager connectivity(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
