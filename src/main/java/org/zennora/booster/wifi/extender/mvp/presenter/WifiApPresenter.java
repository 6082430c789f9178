/*
 * Drives the Wi-Fi list screen: it binds a WifiListAdapter to the layout's list, follows
 * WifiStateManager transitions and Wi-Fi state broadcasts, and handles access-point clicks and the
 * Wi-Fi toggle. Scan results arrive through onObservableChanged into model. Every list refresh
 * goes through refreshView, which queues a ScanTask that filters the points and posts UI changes
 * back. The wifiEnabled and wifiSwitchedOff flags are read by ScanTask and both listeners.
 * showConnectedState and showDisconnectedState set both flags together, and the state listener's
 * failure branches also set wifiEnabled.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import bolts.AppUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.base.mvp.observer.Observable;
import org.zennora.booster.wifi.extender.base.core.Presenter;
import org.zennora.booster.wifi.extender.dialogs.ConnectDialog;
import org.zennora.booster.wifi.extender.dialogs.PasswordDialog;
import org.zennora.booster.wifi.extender.manager.AnalyticsLogger;
import org.zennora.booster.wifi.extender.manager.IntentKeys;
import org.zennora.booster.wifi.extender.manager.ListenerRegistry;
import org.zennora.booster.wifi.extender.manager.WiFiState;
import org.zennora.booster.wifi.extender.manager.WifiStateManager;
import org.zennora.booster.wifi.extender.mvp.a.adapter.WifiListAdapter;
import org.zennora.booster.wifi.extender.mvp.model.ModelRegistry;
import org.zennora.booster.wifi.extender.mvp.model.WifiScanModel;
import org.zennora.booster.wifi.extender.mvp.model.pojo.AccessPoint;
import org.zennora.booster.wifi.extender.mvp.view.WifiApLinearLayout;
import org.zennora.booster.wifi.extender.utils.ThreadPool;

/**
 * Presenter for the Wi-Fi list screen. The wifiEnabled flag picks the status icon and hints.
 * wifiSwitchedOff is set by showDisconnectedState and cleared by showConnectedState; while it is
 * set, the state listener and ScanTask leave the list alone.
 */
public final class WifiApPresenter extends Presenter<WifiApLinearLayout> {
    /**
     * Receives the latest scan results from onObservableChanged; ScanTask calls getAccessPoints on
     * it to build the list.
     */
    protected AccessPointListBuilder model = new AccessPointListBuilder();
    /**
     * Created in bindLayout; AdapterUpdater swaps its accessPoints, and skips the swap while this
     * field is still null.
     */
    WifiListAdapter adapter;
    /**
     * Holds the unfiltered list from the last ScanTask run, stored even when empty;
     * showConnectedState uses it to choose between the list card and the scan hint.
     */
    protected List<AccessPoint> accessPoints;
    /**
     * Set in bindLayout only after the list view is found. The password dialog is shown only when
     * this is non-null, and ConnectResultListener forgets failed networks through it.
     */
    protected Context context;
    /**
     * toggleWifi also reads this flag to choose between the disable path and the enable path.
     */
    boolean wifiEnabled;
    protected boolean wifiSwitchedOff;
    /**
     * Both listeners are built in the constructor, so they exist before bindLayout registers them
     * and release unregisters them.
     */
    private WifiStateManager.StateListener stateListener;
    private ListenerRegistry.Listener intentListener;

    @Override
    public final void attachView(WifiApLinearLayout layout) {
        bindLayout(layout);
    }

    /**
     * Every caller except bindLayout returns early when the card is null, so a layout without the
     * card gets no list updates.
     */
    @Nullable
    static CardView getWifiListCard(WifiApLinearLayout layout) {
        return layout.getWiFiListCardView();
    }

    public final void bindLayout(WifiApLinearLayout layout) {
        // Stores the layout that getLayout later reads back through view.get(). It runs even for a
        // null layout, before the check below.
        super.attachView(layout);

        if (layout == null) {
            return;
        }
        ListView listView = view.get().getListView();
        // Without a list view, nothing is registered and both context and adapter stay unset.
        if (listView == null) {
            return;
        }
        context = layout.getContext();
        adapter = new WifiListAdapter();
        listView.setAdapter(adapter);
        ListenerRegistry.getInstance().register(intentListener);
        WifiStateManager.getInstance().addStateListener(stateListener);
        // The initial icon and hint come from the wifiEnabled flag; the two state checks below can
        // then replace the hint.
        if (wifiEnabled) {
            layout.hideScanHint();
            layout.hideOpenHint();
            layout.setImageResource(R.drawable.status_wifi_on);
        } else {
            layout.hideScanHint();
            layout.showOpenHint();
            layout.setImageResource(R.drawable.status_wifi_off);
        }
        // These state checks run after the flag branch and can override its hint; for example,
        // CONNECTED_OFFLINE shows the unavailable text.
        WiFiState wiFiState = WifiStateManager.getInstance().getState();
        if (wiFiState.equals(WiFiState.CONNECTIVITY_CONNECTED_OFFLINE)) {
            layout.hideOpenHint();
            layout.setWifiFailedHint(AppUtils.appContext.getString(R.string.unavailable));
        }
        // Any state other than the two connected states and WIFI_DISABLED, such as CONNECTING,
        // shows the disconnect error hint even when the flag chose the on icon.
        if (!wiFiState.equals(WiFiState.CONNECTIVITY_CONNECTED_OFFLINE) && !wiFiState.equals(WiFiState.CONNECTIVITY_CONNECTED_ONLINE) && !wiFiState.equals(WiFiState.WIFI_DISABLED)) {
            layout.hideOpenHint();
            layout.setWifiFailedHint(AppUtils.appContext.getString(R.string.disconnect_error_hint));
        }
    }

    /**
     * Unregisters the two listeners bindLayout registered, once the screen is destroyed.
     */
    public final void release() {
        ListenerRegistry.getInstance().unregister(intentListener);
        WifiStateManager.getInstance().removeStateListener(stateListener);
    }

    public WifiApPresenter() {
        this.stateListener = new WifiStateManager.StateListener() {
            @Override
            public final void onStateChanged(WiFiState oldState, WiFiState newState) {
                final WifiApLinearLayout layout = getLayout();
                if (layout == null) {
                    return;
                }
                CardView wifiListCard = WifiApPresenter.getWifiListCard(layout);
                if (wifiListCard == null) {
                    return;
                }
                // A WIFI_DISABLED that arrives after the user switched off is ignored. Otherwise
                // it matches no later branch and reaches the final check, which calls refreshView
                // because the state changed; ScanTask then returns early on WIFI_DISABLED.
                if (newState.equals(WiFiState.WIFI_DISABLED)) {
                    if (wifiSwitchedOff) {
                        return;
                    }
                } else if (WiFiState.WIFI_DISABLED.equals(oldState) && WiFiState.WIFI_ENABLED.equals(newState)) {
                    // Only the WIFI_DISABLED to WIFI_ENABLED edge starts a scan; the scan model is
                    // the observable that onObservableChanged listens for.
                    ModelRegistry.getInstance().getScanModel().startScan();
                } else if (newState.equals(WiFiState.CONNECTIVITY_CONNECTED_ONLINE) && !oldState.equals(WiFiState.CONNECTIVITY_CONNECTED_ONLINE)) {
                    // Entering CONNECTED_ONLINE restores the connected view and refreshes, logging
                    // result 1 only when hasActiveNetwork is true. Control then reaches the final
                    // check below, which refreshes again because the state changed.
                    showConnectedState(layout, wifiListCard);
                    refreshView();
                    if (WifiStateManager.getInstance().hasActiveNetwork()) {
                        AnalyticsLogger.getInstance().logEventWithParams("wifi_connect_result", IntentKeys.resultKey, "1");
                    }
                }
                // This check sits outside the chain above. Unless Wi-Fi is switched off,
                // CONNECTED_OFFLINE logs result 2 with reason 3, marks Wi-Fi on, hides the connect
                // header, shows the list card and the unavailable hint, then refreshes.
                if (newState.equals(WiFiState.CONNECTIVITY_CONNECTED_OFFLINE)) {
                    if (wifiSwitchedOff) {
                        return;
                    }
                    if (WifiStateManager.getInstance().hasActiveNetwork()) {
                        AnalyticsLogger.getInstance().logEventWithParams("wifi_connect_result", IntentKeys.resultKey, "2", IntentKeys.reasonKey, "3");
                    }
                    wifiEnabled = true;
                    layout.hideOpenHint();
                    layout.hideConnectLayout();
                    wifiListCard.setVisibility(View.VISIBLE);
                    layout.setImageResource(R.drawable.status_wifi_on);
                    layout.setWifiFailedHint(AppUtils.appContext.getString(R.string.unavailable));
                    refreshView();
                } else {
                    // The four failure states log reason 2 for the two weak-signal states and
                    // reason 1 for IP_ERROR and AUTHENTICATION_ERROR. They then show the
                    // disconnect error hint and refresh, and the return skips the generic check
                    // below. Unlike CONNECTED_OFFLINE, they have no switched-off check.
                    if (newState.equals(WiFiState.IP_ERROR) || newState.equals(WiFiState.SIGNAL_WEAK_IP) || newState.equals(WiFiState.SIGNAL_WEAK_AUTHENTICATION) || newState.equals(WiFiState.AUTHENTICATION_ERROR)) {
                        if (WifiStateManager.getInstance().hasActiveNetwork()) {
                            if (newState.equals(WiFiState.SIGNAL_WEAK_IP) || newState.equals(WiFiState.SIGNAL_WEAK_AUTHENTICATION)) {
                                AnalyticsLogger.getInstance().logEventWithParams("wifi_connect_result", IntentKeys.resultKey, "2", IntentKeys.reasonKey, "2");
                            } else {
                                AnalyticsLogger.getInstance().logEventWithParams("wifi_connect_result", IntentKeys.resultKey, "2", IntentKeys.reasonKey, "1");
                            }
                        }
                        wifiEnabled = true;
                        layout.hideOpenHint();
                        layout.hideConnectLayout();
                        wifiListCard.setVisibility(View.VISIBLE);
                        layout.setImageResource(R.drawable.status_wifi_on);
                        layout.setWifiFailedHint(AppUtils.appContext.getString(R.string.disconnect_error_hint));
                        refreshView();
                        return;
                    }
                    // Any other change triggers a refresh, except WIFI_ENABLED, a repeat of the
                    // same state, or anything while Wi-Fi is switched off. For example, CONNECTING
                    // to DISCONNECTED refreshes once.
                    if (!newState.equals(WiFiState.WIFI_ENABLED) && !oldState.equals(newState) && !wifiSwitchedOff) {
                        refreshView();
                    }
                }
            }
        };
        // Reacts only to WIFI_STATE_CHANGED_ACTION broadcasts. An EXTRA_WIFI_STATE of
        // WIFI_STATE_ENABLED shows the connected state and WIFI_STATE_DISABLED shows the
        // disconnected one; the ENABLING, DISABLING and UNKNOWN values change nothing.
        this.intentListener = new ListenerRegistry.Listener() {
            @Override
            public final void onIntentReceived(Intent intent) {
                final WifiApLinearLayout layout = getLayout();
                if (layout == null) {
                    return;
                }
                CardView wifiListCard = WifiApPresenter.getWifiListCard(layout);
                if (wifiListCard == null) {
                    return;
                }
                if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                    if (intent.getExtras().getInt(WifiManager.EXTRA_WIFI_STATE) == WifiManager.WIFI_STATE_ENABLED) {
                        showConnectedState(layout, wifiListCard);
                    }

                    if (intent.getExtras().getInt(WifiManager.EXTRA_WIFI_STATE) == WifiManager.WIFI_STATE_DISABLED) {
                        showDisconnectedState(layout, wifiListCard);
                    }

                }
            }
        };
    }

    /**
     * Only updates whose observable name equals WifiScanModel.modelName are used. The data is cast
     * to a ScanResult collection and stored in model before refreshView queues a ScanTask.
     */
    @Override
    public final void onObservableChanged(Observable observable, Object data) {
        if (TextUtils.equals(observable.getName(), WifiScanModel.modelName)) {
            model.scanResults = null;
            model.scanResults = (Collection<ScanResult>) data;
            refreshView();
        }
    }

    /**
     * Does nothing without a layout or list card; otherwise it queues a ScanTask carrying both,
     * and the task uses them for its UI posts.
     */
    final void refreshView() {
        WifiApLinearLayout layout = getLayout();
        if (layout == null) {
            return;
        }
        CardView wifiListCard = getWifiListCard(layout);
        if (wifiListCard == null) {
            return;
        }
        ThreadPool.execute(new ScanTask(this, layout, wifiListCard));
    }

    @Nullable
    final WifiApLinearLayout getLayout() {
        return view.get();
    }

    @Override
    public final Map<String, Observable> createObservables() {
        Map<String, Observable> map = new HashMap<>();
        map.put(WifiScanModel.modelName, ModelRegistry.getInstance().getScanModel());
        return map;
    }

    /**
     * NEED_PASSWORD points open a PasswordDialog wired to PasswordCallback. FREE, CONNECTED and
     * LOCAL_CONFIG points open a ConnectDialog whose confirm runs FreeApConnectCallback and whose
     * forget runs ReloadCallback; any other status does nothing.
     */
    public final void onAccessPointClicked(AccessPoint point) {
        final WifiApLinearLayout layout = getLayout();
        if (layout == null) {
            return;
        }
        if (point.status.equals(AccessPoint.AP_STATUS.NEED_PASSWORD)) {
            PasswordDialog passwordDialog = PasswordDialog.create(AppUtils.getActivity(layout), point, new PasswordCallback(this, point, layout));
            // The dialog is built first but shown only when context is set and the activity exists
            // and has window focus; otherwise the click is dropped.
            if (context != null) {
                Activity activity = AppUtils.getActivity(layout);
                if (activity != null && activity.hasWindowFocus()) {
                    passwordDialog.show();
                }
            }
        } else if (point.status.equals(AccessPoint.AP_STATUS.FREE) || point.status.equals(AccessPoint.AP_STATUS.CONNECTED) || point.status.equals(AccessPoint.AP_STATUS.LOCAL_CONFIG)) {
            ConnectDialog.Builder builder = new ConnectDialog.Builder(point);
            builder.connectListener = new FreeApConnectCallback(layout, point);
            builder.forgetListener = new ReloadCallback(this);
            Activity activity = AppUtils.getActivity(layout);
            new ConnectDialog(activity, builder.accessPoint, builder.connectListener, builder.forgetListener).show();
        }
    }

    /**
     * Returns true only when a disable or enable call succeeds. With wifiEnabled set, it disables
     * Wi-Fi if the system reports it on; otherwise it enables Wi-Fi only if the system reports it
     * off. For example, wifiEnabled false while the system reports Wi-Fi on returns false and
     * changes nothing.
     */
    public final boolean toggleWifi() {
        WifiApLinearLayout layout = getLayout();
        if (layout == null) {
            return false;
        }
        CardView wifiListCard = getWifiListCard(layout);

        if (wifiListCard == null) {
            return false;
        }
        if (wifiEnabled) {
            // Stays false when the system already reports Wi-Fi off or the disable call fails,
            // which leaves the flag and the on icon unchanged.
            boolean disable = false;
            if (AppUtils.isWifiEnabled(AppUtils.getActivity(layout))) {
                disable = AppUtils.disableWifi(AppUtils.getActivity(layout));
                if (disable) {
                    showDisconnectedState(layout, wifiListCard);
                    return disable;
                }
            }
            return disable;
        } else if (!AppUtils.isWifiEnabled(AppUtils.getActivity(layout))) {
            AnalyticsLogger.getInstance().logEvent("wifi_switch_click");
            boolean enable = AppUtils.enableWifi(AppUtils.getActivity(layout));
            if (enable) {
                showConnectedState(layout, wifiListCard);
            }
            return enable;
        } else {
            return false;
        }
    }

    /**
     * Called on entering CONNECTED_ONLINE, on the enabled broadcast and after a successful enable.
     * When AppUtils.isEmpty reports the last list empty, the card hides and the scan hint shows.
     * Clearing wifiSwitchedOff lets ScanTask and the state listener update the view again.
     */
    private void showConnectedState(WifiApLinearLayout layout, CardView wifiListCard) {
        if (AppUtils.isEmpty(this.accessPoints)) {
            wifiListCard.setVisibility(View.GONE);
            if (layout.scanHintCard.getVisibility() != View.VISIBLE) {
                layout.scanHintCard.setVisibility(View.VISIBLE);
            }
        } else {
            wifiListCard.setVisibility(View.VISIBLE);
            layout.hideScanHint();
        }
        wifiEnabled = true;
        wifiSwitchedOff = false;
        layout.setImageResource(R.drawable.status_wifi_on);
        layout.hideOpenHint();
        layout.hideErrorHint();
    }

    /**
     * Called after a successful disable and on the disabled broadcast. Setting wifiSwitchedOff
     * stops ScanTask, the generic refresh and the listener's WIFI_DISABLED and CONNECTED_OFFLINE
     * branches until showConnectedState clears it.
     */
    private void showDisconnectedState(WifiApLinearLayout layout, CardView wifiListCard) {
        wifiListCard.setVisibility(View.GONE);
        wifiEnabled = false;
        wifiSwitchedOff = true;
        layout.hideScanHint();
        layout.showOpenHint();
        layout.hideConnectLayout();
        layout.hideErrorHint();

        layout.setImageResource(R.drawable.status_wifi_off);
    }

}
