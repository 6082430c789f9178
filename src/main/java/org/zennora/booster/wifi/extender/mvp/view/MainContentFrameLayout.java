/*
 * Swaps which screen is visible inside the main content area: the speed test page, the home page,
 * the access point list, or the loading container. showSpeedPage and showHomePage first hide all
 * four, then log an analytics event and show their own page, so only one of them is visible
 * afterward. showApList is different: it hides nothing and acts only when the list is currently
 * GONE, starting a scan and asking the presenter for location permission before showing it. The
 * child views are found once in onFinishInflate, so the other methods need inflation to have
 * finished.
 */
package org.zennora.booster.wifi.extender.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.base.core.Presenter;
import org.zennora.booster.wifi.extender.base.mvp.view.BaseView;
import org.zennora.booster.wifi.extender.manager.AnalyticsLogger;
import org.zennora.booster.wifi.extender.mvp.model.ModelRegistry;
import org.zennora.booster.wifi.extender.mvp.presenter.MainContentPresenter;

/**
 * main content view holding the speed test page, the home page and the ap list
 */
public class MainContentFrameLayout extends FrameLayout implements BaseView {

    /**
     * Public so other classes can change the loading overlay directly; hideLoading and hideAll set
     * it to GONE.
     */
    public RelativeLayout loadingContainer;
    private WifiApLinearLayout wifiApView;
    private SpeedAndCleanLinearLayout speedView;
    /**
     * May be null; only showApList reads it, and it skips the permission request when the
     * presenter is null.
     */
    private MainContentPresenter presenter;
    private MainPageFrameLayout mainPage;

    public MainContentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        wifiApView = findViewById(R.id.main_content_wifi_ap_view);
        // Setting a listener, even null, makes the list clickable, so taps on it are taken by the
        // list instead of reaching views behind it.
        wifiApView.setOnClickListener(null);
        loadingContainer = findViewById(R.id.main_content_layout_loading_container);
        speedView = findViewById(R.id.main_content_speed_view);
        mainPage = findViewById(R.id.main_content_main_page);
    }

    public MainPageFrameLayout getMainPageFrameLayout() {
        return mainPage;
    }

    public final void hideApList() {
        wifiApView.setVisibility(View.GONE);
    }

    public final void hideLoading() {
        loadingContainer.setVisibility(View.GONE);
    }

    @Override
    public void setPresenter(Presenter presenter) {
        this.presenter = (MainContentPresenter) presenter;
    }

    public View getView() {
        return this;
    }

    public WifiApLinearLayout getApListView() {
        return wifiApView;
    }

    public SpeedAndCleanLinearLayout getTestSpeedView() {
        return speedView;
    }

    public final void showSpeedPage() {
        hideAll();
        AnalyticsLogger.getInstance().logEvent("checking_speed_page_show");
        speedView.setVisibility(View.VISIBLE);
    }

    public final void hideSpeedPage() {
        speedView.setVisibility(View.GONE);
    }

    public final void showApList() {
        // The GONE check makes repeat calls do nothing while the list is showing, so a scan is
        // started only when the list becomes visible.
        if (wifiApView.getVisibility() == GONE) {
            ModelRegistry.getInstance().getScanModel().startScan();
            if (presenter != null) {
                presenter.requestLocationPermission();
            }
            wifiApView.setVisibility(VISIBLE);
        }
    }

    public final void showHomePage() {
        hideAll();
        AnalyticsLogger.getInstance().logEvent("home_page_show");
        mainPage.setVisibility(VISIBLE);
        // Showing the page asks for its ad or filler and resets its scroll, so the home page
        // always reopens at the top.
        mainPage.showAd();
        mainPage.scrollToTop();
    }

    public final void hideMainPage() {
        mainPage.setVisibility(GONE);
    }

    private void hideAll() {
        speedView.setVisibility(View.GONE);
        mainPage.setVisibility(View.GONE);
        loadingContainer.setVisibility(GONE);
        wifiApView.setVisibility(GONE);
    }
}
