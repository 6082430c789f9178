/*
 * Adjusts the main content to the current WiFi state. run reads the state and four stored values
 * on the calling thread, then posts one UI-thread block. When connected and online it either shows
 * the home page if show_home_page is set, or, if the speed page is up, refreshes the boost header
 * or re-checks the permissions behind an open boost dialog. Whatever the state, it then posts a
 * further step that shows the AP list when show_wifi_icon is set.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import android.view.View;

import org.zennora.booster.wifi.extender.manager.WiFiState;
import org.zennora.booster.wifi.extender.manager.WifiStateManager;
import org.zennora.booster.wifi.extender.mvp.view.MainContentFrameLayout;
import org.zennora.booster.wifi.extender.mvp.view.SlidingDrawerLayout;
import org.zennora.booster.wifi.extender.service.ProcessKillService;
import org.zennora.booster.wifi.extender.utils.ToastUtils;
import org.zennora.booster.wifi.extender.utils.AppConfig;

public final class WifiStateCheckTask implements Runnable {
    final MainContentPresenter presenter;

    public WifiStateCheckTask(final MainContentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        final WiFiState state = WifiStateManager.getInstance().getState();
        ToastUtils.getInstance();
        boolean showWifiIcon = AppConfig.getInstance().getBoolean("show_wifi_icon", false);
        ToastUtils.getInstance();
        boolean showHome = AppConfig.getInstance().getBoolean("show_home_page", false);
        ToastUtils.getInstance();
        long lastPauseTime = AppConfig.getInstance().getLong("power_boost_pause_time");
        ToastUtils.getInstance();
        boolean boostPause = AppConfig.getInstance().getBoolean("power_boost_pause", false);
        // Same five-minute rule as MainContentPresenter.loadSpeed: a nonzero pause time no older
        // than 300000 ms with the pause flag on counts as paused.
        boolean pauseStatus = lastPauseTime != 0
                && lastPauseTime + 300000 >= System.currentTimeMillis()
                && boostPause;
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any other state skips both branches and reaches only the AP-list step below.
                if (state.equals(WiFiState.CONNECTIVITY_CONNECTED_ONLINE)) {
                    if (showHome) {
                        final MainContentFrameLayout view = presenter.view.get();
                        if (view != null) {
                            // Same home layout as loadSpeed: only the main action bar shown,
                            // sliding enabled, the other pages hidden.
                            view.showHomePage();

                            SlidingDrawerLayout layout = presenter.navigator.getLayout();
                            if (layout != null) {
                                layout.mainActionBarLayout.setVisibility(View.VISIBLE);
                                layout.testSpeedActionBarLayout.setVisibility(View.GONE);
                                layout.wifiApActionBarLayout.setVisibility(View.GONE);
                            }
                            presenter.navigator.enableSliding();
                            view.hideApList();
                            view.hideLoading();
                            view.hideSpeedPage();
                        }
                        // Runs even when the view is gone, so homePresenter must exist, which
                        // needs attachView to have run.
                        presenter.homePresenter.updateSpeed();
                    } else {
                        final MainContentFrameLayout view = presenter.view.get();
                        // Acts only while the speed page shows and the AP list is hidden.
                        if (view != null && view.getTestSpeedView().getVisibility() == View.VISIBLE
                                && view.getApListView().getVisibility() == View.GONE) {
                            if (presenter.speedPresenter != null && presenter.speedPresenter.boostHelper != null) {
                                BoostPresenter boostPresenter = presenter.speedPresenter.boostHelper;
                                // A completed boost during a fresh pause only refreshes the header
                                // speed; otherwise an open permission dialog is checked again with
                                // the current accessibility and overlay grants.
                                if (boostPresenter.boostCompleted && pauseStatus) {
                                    boostPresenter.header.refreshSpeed();
                                } else {
                                    if (boostPresenter.dialog != null && boostPresenter.dialog.isShowing()) {
                                        final boolean acc = ProcessKillService.isServiceEnabled(boostPresenter.context);
                                        final boolean overlay = ProcessKillService.hasOverlayPermission(boostPresenter.context);
                                        // Both grant flags are read here and handed over, and the
                                        // runnable is posted as a further UI step rather than run
                                        // inline.
                                        ToastUtils.runOnUiThread(new PermissionSuccessRunnable(boostPresenter, acc, overlay));
                                    }
                                }

                            }
                        }
                    }
                }

                // The view is read again because the branches above may have had none, and showing
                // the AP list is posted so it runs after this block finishes.
                final MainContentFrameLayout view = presenter.view.get();
                if (view != null) {
                    ToastUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (showWifiIcon) {
                                view.showApList();
                            }
                        }
                    });
                }
            }
        });

    }
}
