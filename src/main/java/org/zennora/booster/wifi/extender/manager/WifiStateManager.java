/*
 * Tracks the app's view of the Wi-Fi state and passes state changes to weakly held listeners. A
 * network-library listener made in the private constructor turns each library event into a
 * WiFiState through notifyStateChanged. notifyStateChanged stores the new state and calls every
 * live StateListener. getState asks the library directly only while the cached state is still
 * UNKNOW. connect keeps the access point being joined in pendingAccessPoint until the library
 * reports a result. That field gates the authenticating event and fills connectedSsid when the
 * link comes online.
 */
package org.zennora.booster.wifi.extender.manager;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import bolts.AppUtils;

import com.GarleVan.networklib.NetworkManager;
import com.GarleVan.networklib.WifiEventListener;
import com.GarleVan.networklib.WiFiConnectResult;
import com.GarleVan.networklib.connect.ConnectCallback;
import com.GarleVan.networklib.connect.ConnectRequest;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

import org.zennora.booster.wifi.extender.mvp.model.pojo.AccessPoint;

public final class WifiStateManager {
    private static WifiStateManager instance;
    /**
     * Filled from the pending access point's SSID on an online event, and kept once it is
     * non-empty.
     */
    String connectedSsid;
    /**
     * getState clears it when the library reports DISABLED.
     */
    public AccessPoint connectedAccessPoint;
    /**
     * Set by connect. Cleared by the connect result and by Wi-Fi enabled and disabled events.
     */
    AccessPoint pendingAccessPoint;
    private Random random;
    /**
     * Formatted into the notification's speed text by NotificationBarManager.
     */
    public Double downloadSpeed = Double.valueOf(0.0d);
    /**
     * Starts as UNKNOW, which makes getState query the library. Any event replaces it.
     */
    WiFiState currentState = WiFiState.UNKNOW;
    /**
     * Formatted by getSpeedText.
     */
    public Double speed = Double.valueOf(0.0d);
    /**
     * Weak references let a listener that is never removed still be garbage collected. Cleared
     * references are pruned in notifyStateChanged.
     */
    private Set<WeakReference<StateListener>> stateListeners = new HashSet<>();
    /**
     * Held strongly here because the library's list keeps only a WeakReference to it. Without this
     * field the listener could be collected.
     */
    private WifiEventListener networkListener;

    public interface StateListener {
        void onStateChanged(WiFiState oldState, WiFiState newState);
    }

    private WifiStateManager() {
        this.networkListener = new WifiEventListener() {
            @Override
            public final void onOnline() {
                // Each event passes the cached state as the old state, and notifyStateChanged then
                // overwrites it.
                notifyStateChanged(currentState, WiFiState.CONNECTIVITY_CONNECTED_ONLINE);
                String pendingSsid = null;
                if (pendingAccessPoint != null) {
                    pendingSsid = pendingAccessPoint.scanResult.SSID;
                }
                // Only a connect that is still pending fills connectedSsid, and only while it is
                // empty, so the first SSID is kept.
                if (!TextUtils.isEmpty(pendingSsid)) {
                    if (TextUtils.isEmpty(connectedSsid)) {
                        connectedSsid = pendingSsid;
                    }
                }
                try {
                    // Announces an internet check to other receivers. A failing send is printed,
                    // not thrown.
                    AppUtils.appContext.sendBroadcast(new Intent("fasttools.fastdoctor.batterysaver.internet_check"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onOffline() {
                notifyStateChanged(currentState, WiFiState.CONNECTIVITY_CONNECTED_OFFLINE);
                try {
                    AppUtils.appContext.sendBroadcast(new Intent("fasttools.fastdoctor.batterysaver.internet_check"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onWifiDisabled() {
                notifyStateChanged(currentState, WiFiState.WIFI_DISABLED);
                // Enabling or disabling Wi-Fi abandons any pending connect, so later
                // authenticating events are ignored.
                pendingAccessPoint = null;
            }

            @Override
            public final void onWifiEnabled() {
                notifyStateChanged(currentState, WiFiState.WIFI_ENABLED);
                pendingAccessPoint = null;
            }

            @Override
            public final void onOnlineChecking() {
                notifyStateChanged(currentState, WiFiState.CONNECTIVITY_CONNECTED_NETWORK_CHECKING);
            }

            @Override
            public final void onAuthenticating() {
                // Authenticating is reported only while a connect started by this class is
                // pending.
                if (pendingAccessPoint != null) {
                    notifyStateChanged(currentState, WiFiState.CONNECTIVITY_AUTHENTICATION);
                }
            }

            @Override
            public final void onWifiEnabling() {
                notifyStateChanged(currentState, WiFiState.WIFI_ENABLING);
            }

            @Override
            public final void onDisconnected() {
                notifyStateChanged(currentState, WiFiState.CONNECTIVITY_DISCONNECTED);
            }

            @Override
            public final void onObtainingIpAddress() {
                notifyStateChanged(currentState, WiFiState.CONNECTIVITY_OBTAIN_IPADDR);
            }
        };
        NetworkManager.getInstance().listeners.add(new WeakReference<>(this.networkListener));
    }

    /**
     * The synchronized method and the inner block both lock the class object, so only one instance
     * is created.
     */
    public static synchronized WifiStateManager getInstance() {
        WifiStateManager wifiStateManager;
        synchronized (WifiStateManager.class) {
            if (instance == null) {
                instance = new WifiStateManager();
            }
            wifiStateManager = instance;
        }
        return wifiStateManager;
    }

    public final WiFiState getState() {
        com.GarleVan.networklib.WiFiState wiFiState;
        // Only UNKNOW triggers a library query. After that the cached value, kept current by
        // events, is returned.
        if (WiFiState.UNKNOW.equals(this.currentState)) {
            wiFiState = null;
            try {
                wiFiState = NetworkManager.getInstance().getWiFiState(AppUtils.appContext);
            } catch (Exception e) {
            }
            // A failed or null query leaves currentState at UNKNOW, so the next call tries again.
            if (wiFiState == null) {
                return WiFiState.UNKNOW;
            }
            switch (wiFiState) {
                case DISABLED:
                    this.currentState = WiFiState.WIFI_DISABLED;
                    this.connectedAccessPoint = null;
                    break;
                case ENABLED:
                    this.currentState = WiFiState.WIFI_ENABLED;
                    break;
                case ENABLING:
                    this.currentState = WiFiState.WIFI_ENABLING;
                    break;
                // DISABLING is reported as WIFI_DISABLED, but only DISABLED clears
                // connectedAccessPoint.
                case DISABLING:
                    this.currentState = WiFiState.WIFI_DISABLED;
                    break;
                case ONLINE_CHECKING:
                    this.currentState = WiFiState.CONNECTIVITY_CONNECTED_NETWORK_CHECKING;
                    break;
                case ONLINE:
                    this.currentState = WiFiState.CONNECTIVITY_CONNECTED_ONLINE;
                    break;
                case OFFLINE:
                    this.currentState = WiFiState.CONNECTIVITY_CONNECTED_OFFLINE;
                    break;
                // Other library states leave currentState at UNKNOW, so the next call queries
                // again.
                default:
                    break;
            }
        }
        return this.currentState;
    }

    public final String getSpeedText() {
        return AppUtils.formatSpeed(this.speed.doubleValue());
    }

    /**
     * True when the library's connection tracker holds an active network.
     */
    public static boolean hasActiveNetwork() {
        return NetworkManager.getInstance().connectionTracker.activeNetwork != null;
    }

    /**
     * With an access point, connect marks it pending and builds a request from its scan result and
     * configuration, then reports CONNECTING. It wraps the callback so the pending field is
     * cleared and an authentication error is reported before the caller sees the result. With
     * null, the caller's callback goes straight to the library with a null request, and no state
     * change is reported.
     */
    public final void connect(final ConnectCallback connectCallback, AccessPoint accessPoint) {
        if (accessPoint != null) {
            this.pendingAccessPoint = accessPoint;
            ConnectRequest connectRequest = new ConnectRequest();
            connectRequest.scanResult = accessPoint.scanResult;
            connectRequest.wifiConfiguration = accessPoint.wifiConfiguration;
            // FREE, LOCAL_CONFIG and CONNECTED points connect without a password. Every other
            // status sends the stored password.
            if (AccessPoint.AP_STATUS.FREE.equals(accessPoint.status) || AccessPoint.AP_STATUS.LOCAL_CONFIG.equals(accessPoint.status) || AccessPoint.AP_STATUS.CONNECTED.equals(accessPoint.status)) {
                connectRequest.needsPassword = false;
            } else {
                connectRequest.password = accessPoint.password;
            }
            NetworkManager.getInstance().connect(AppUtils.appContext, connectRequest, new ConnectCallback() {
                @Override
                public final void onResult(WiFiConnectResult connectResult) {
                    pendingAccessPoint = null;
                    if (connectResult.result.equals(WiFiConnectResult.Result.SUCCESS)) {
                    }
                    if (WiFiConnectResult.Reason.AUTHENTICATE_ERROR.equals(connectResult.reason)) {
                        notifyStateChanged(currentState, WiFiState.AUTHENTICATION_ERROR);
                    }
                    connectCallback.onResult(connectResult);
                }
            });
            // Reported after the request has been handed to the library.
            notifyStateChanged(this.currentState, WiFiState.CONNECTIVITY_CONNECTING);
            return;
        }
        NetworkManager.getInstance().connect(AppUtils.appContext, null, connectCallback);
    }

    public final void addStateListener(StateListener stateListener) {
        if (stateListener != null) {
            this.stateListeners.add(new WeakReference<>(stateListener));
        }
    }

    /**
     * Matches by identity. Passing null removes the entries whose listeners were already
     * collected.
     */
    public final void removeStateListener(StateListener stateListener) {
        Iterator<WeakReference<StateListener>> it = this.stateListeners.iterator();
        while (it.hasNext()) {
            if (it.next().get() == stateListener) {
                it.remove();
            }
        }
    }

    /**
     * Stores newState before calling listeners, so a listener that calls getState sees the new
     * value. oldState is whatever the caller read, which at every call here is currentState.
     */
    final void notifyStateChanged(WiFiState oldState, WiFiState newState) {
        this.currentState = newState;
        Iterator<WeakReference<StateListener>> it = this.stateListeners.iterator();
        while (it.hasNext()) {
            StateListener stateListener = it.next().get();
            if (stateListener != null) {
                stateListener.onStateChanged(oldState, newState);
            } else {
                it.remove();
            }
        }
    }

    // Random value between 40000 and 70000
    public final double getRandomDelay() {
        // The Random is created on first use.
        if (this.random == null) {
            this.random = new Random();
        }
        // nextInt(70) yields 0 to 69, and % 31 folds that into 0 to 30. For example, 45 becomes
        // 14, then 54, then 54000. Remainders 0 to 7 arise three ways and the others two ways, so
        // lower delays come up slightly more often.
        return 1000 * ((this.random.nextInt(70) % 31) + 40);
    }

    /**
     * Returns an empty string when there is no context, no WifiManager or no completed
     * association.
     */
    public static String getCurrentSsid() {
        String ssid = "";
        Context context = AppUtils.appContext;
        if (context != null) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                if (connectionInfo != null && SupplicantState.COMPLETED.equals(connectionInfo.getSupplicantState())) {
                    ssid = connectionInfo.getSSID();
                    if (!TextUtils.isEmpty(ssid)) {
                        // Android returns a UTF-8 SSID wrapped in double quotes. Each quote is
                        // stripped on its own, so a quote on only one side is removed as well.
                        if (ssid.startsWith("\"")) {
                            ssid = ssid.substring(1);
                        }
                        if (ssid.endsWith("\"")) {
                            ssid = ssid.substring(0, ssid.length() - 1);
                        }
                    }
                }
            }
        }
        // An SSID of "0x" becomes null, so callers can get null, an empty string or a name.
        return TextUtils.equals(ssid, "0x") ? null : ssid;
    }
}
