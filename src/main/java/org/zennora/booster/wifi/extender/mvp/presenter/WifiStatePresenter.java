/*
 * Top-level presenter for the sliding drawer screen. attach builds and wires the child presenters
 * (menu, shuffle ad card and a MainContentPresenter for the main view). It then picks the main
 * view's first page from the current WifiStateManager state and the system's Wi-Fi connection
 * info. Finally it registers a state listener that reloads the speed test when the connection
 * comes online and otherwise shows the waiting layout. Sliding is locked at the end of attach and
 * by offline state changes, enableSliding unlocks it, and release undoes the listener
 * registrations.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.annotation.Nullable;
import android.view.View;

import bolts.AppUtils;

import org.zennora.booster.wifi.extender.base.core.Presenter;
import org.zennora.booster.wifi.extender.manager.AnalyticsLogger;
import org.zennora.booster.wifi.extender.manager.NotificationBarManager;
import org.zennora.booster.wifi.extender.manager.WiFiState;
import org.zennora.booster.wifi.extender.manager.WifiStateManager;
import org.zennora.booster.wifi.extender.manager.WifiStateManager.StateListener;
import org.zennora.booster.wifi.extender.mvp.model.ModelRegistry;
import org.zennora.booster.wifi.extender.mvp.view.MainContentFrameLayout;
import org.zennora.booster.wifi.extender.mvp.view.SlidingDrawerLayout;
import org.zennora.booster.wifi.extender.mvp.view.SlidingMenuLinearLayout;

public final class WifiStatePresenter extends Presenter<SlidingDrawerLayout> {
    public Context context;
    /**
     * The state listener calls it directly, so the listener is added only after it is created in
     * attach.
     */
    public MainContentPresenter speedTester;
    /**
     * Set when attach finds the network still being checked, so the first later online change logs
     * speed_testing_page_show once; the direct-online path logs the event itself.
     */
    boolean speedTestShown;
    private StateListener stateListener = new StateListener() {
        @Override
        public final void onStateChanged(WiFiState oldState, WiFiState newState) {
            SlidingDrawerLayout layout = WifiStatePresenter.this.getLayout();
            if (layout != null && layout.getMainView() != null) {
                // Online: reset the Wi-Fi display and start a speed load. Any other state: hide
                // the action bars, cancel the notification, lock sliding and let speedTester
                // update its views.
                if (newState.equals(WiFiState.CONNECTIVITY_CONNECTED_ONLINE)) {
                    layout.resetWifiState();
                    WifiStatePresenter.this.speedTester.loadSpeed();
                    if (WifiStatePresenter.this.speedTestShown) {
                        AnalyticsLogger.getInstance();
                        AnalyticsLogger.logEvent("speed_testing_page_show");
                        WifiStatePresenter.this.speedTestShown = false;
                        return;
                    }
                    return;
                }
                layout.hideActionBars();
                NotificationBarManager.getInstance().cancelNotification();
                WifiStatePresenter.this.disableSliding();
                WifiStatePresenter.this.speedTester.updateViews();
            }
        }
    };

    @Nullable
    public final SlidingDrawerLayout getLayout() {
        return this.view.get();
    }

    @Override
    public final void attachView(SlidingDrawerLayout view) {
        super.attachView(view);
        if (view != null) {
            this.context = view.getContext();
            this.speedTester = new MainContentPresenter();
            // setNavigator hands this presenter to the main content presenter before its view is
            // attached.
            this.speedTester.setNavigator(this);
            SlidingMenuLinearLayout menu = view.getMenuLinearLayout();
            // The menu and ad presenters are created and attached but not kept.
            new MenuPresenter().attachView(menu);
            new ShuffleAdPresenter().attachView(view.getShuffleAdLayout());
            WiFiState currentState = WifiStateManager.getInstance().getState();
            // wifiEnabled is false only for unknown or disabled Wi-Fi. It is set before the main
            // view is attached to speedTester.
            if (currentState.equals(WiFiState.UNKNOW) || currentState.equals(WiFiState.WIFI_DISABLED)) {
                this.speedTester.wifiEnabled = false;
            } else {
                this.speedTester.wifiEnabled = true;
            }
            this.speedTester.attachView(view.getMainView());
            MainContentFrameLayout mainView = view.getMainView();
            if (mainView != null) {
                WiFiState state = WifiStateManager.getInstance().getState();
                if (state.equals(WiFiState.UNKNOW) || state.equals(WiFiState.WIFI_DISABLED)) {
                    view.hideActionBars();
                    MainContentFrameLayout contentLayout = this.speedTester.view.get();
                    if (contentLayout != null) {
                        contentLayout.showApList();
                        contentLayout.hideLoading();
                        contentLayout.hideSpeedPage();
                    }
                    AnalyticsLogger.getInstance();
                    AnalyticsLogger.logEvent("wifi_switch_close_page_show");
                } else {
                    Activity activity = AppUtils.getActivity(mainView);
                    NetworkInfo.State wifiState = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                            .getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                    WifiInfo wifiInfo = ((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
                    SupplicantState supState = wifiInfo == null ? null : wifiInfo.getSupplicantState();
                    // Order of checks: connected online loads the speed test, and network checking
                    // shows the loading container and notifies checkingListener. After that,
                    // unless the system reports the Wi-Fi network CONNECTED with supplicant
                    // COMPLETED, the waiting page is shown. A fully connected link that the
                    // manager has not yet reported online still loads the speed test.
                    if (state.equals(WiFiState.CONNECTIVITY_CONNECTED_ONLINE)) {
                        view.refreshWifiIconState();
                        this.speedTester.loadSpeed();
                        AnalyticsLogger.getInstance();
                        AnalyticsLogger.logEvent("speed_testing_page_show");
                    } else if (state.equals(WiFiState.CONNECTIVITY_CONNECTED_NETWORK_CHECKING)) {
                        this.speedTestShown = true;
                        MainContentPresenter mainPresenter = this.speedTester;
                        MainContentFrameLayout checkingLayout = mainPresenter.view.get();
                        if (checkingLayout != null) {
                            checkingLayout.hideApList();
                            checkingLayout.loadingContainer.setVisibility(View.VISIBLE);
                            checkingLayout.hideSpeedPage();
                            checkingLayout.hideApList();
                            if (mainPresenter.checkingListener != null) {
                                mainPresenter.checkingListener.onChecking();
                            }
                        }
                    } else if (wifiState == null || supState == null || !wifiState.equals(NetworkInfo.State.CONNECTED) || !supState.equals(SupplicantState.COMPLETED)) {
                        view.hideActionBars();
                        this.speedTester.updateViews();
                        AnalyticsLogger.getInstance();
                        AnalyticsLogger.logEvent("wait_to_connect_wifi_page_show");
                    } else {
                        view.refreshWifiIconState();
                        this.speedTester.loadSpeed();
                    }
                }
                // Without a main view, neither the page setup nor the listener registration
                // happens, but sliding is still locked.
                WifiStateManager.getInstance().addStateListener(this.stateListener);
            }
            disableSliding();
        }
    }

    /**
     * Unregisters the state listener attach registered, and those of the AP list, once the
     * activity is destroyed.
     */
    public final void release() {
        WifiStateManager.getInstance().removeStateListener(this.stateListener);
        if (this.speedTester != null && this.speedTester.apListPresenter != null) {
            this.speedTester.apListPresenter.release();
        }
    }

    /**
     * Stops the shared SpeedModel from the registry; the speedTester check only makes sure attach
     * has run.
     */
    public final void refreshModel() {
        if (this.speedTester != null) {
            ModelRegistry.getInstance().getSpeedModel().stop();
        }
    }

    /**
     * Hides the action bars through the layout, as the offline paths do; nothing happens once the
     * layout is gone.
     */
    public final void closeDrawer() {
        SlidingDrawerLayout layout = getLayout();
        if (layout != null) {
            layout.hideActionBars();
        }
    }

    /**
     * setStopSliding(false) unlocks the drawer that attach and offline changes lock.
     */
    public final void enableSliding() {
        SlidingDrawerLayout layout = this.view.get();
        if (layout != null) {
            layout.setStopSliding(false);
        }
    }

    public final void disableSliding() {
        SlidingDrawerLayout layout = this.view.get();
        if (layout != null) {
            layout.setStopSliding(true);
        }
    }

    /**
     * Asks the main content presenter for location permission; it does nothing before attach.
     */
    public final void resumeTest() {
        if (this.speedTester != null) {
            this.speedTester.requestLocationPermission();
        }
    }

    /**
     * Closes the app by finishing the drawer's activity, the one attach took the context from.
     */
    public final void exitApp() {
        ((Activity) this.context).finish();
    }
}
