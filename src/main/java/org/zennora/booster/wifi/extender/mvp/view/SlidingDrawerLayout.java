/*
 * Acts as the app's main drag layout, wiring together the sliding menu, the main content area with
 * its home page, speed page and access point list, three action bars, the ad card and a share
 * button. One onClick handles the two wifi icons, the menu button and the share button. The wifi
 * icons toggle the access point list: showWifi holds the toggle, setIsShowWifi persists it under
 * show_wifi_icon, and refreshWifiIconState reads it back to pick the icons. lastState and
 * previousState remember which page to bring back when the list closes.
 */
package org.zennora.booster.wifi.extender.mvp.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import bolts.AppUtils;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.base.core.Presenter;
import org.zennora.booster.wifi.extender.base.mvp.view.BaseView;
import org.zennora.booster.wifi.extender.manager.AnalyticsLogger;
import org.zennora.booster.wifi.extender.mvp.presenter.WifiStatePresenter;
import org.zennora.booster.wifi.extender.utils.AppConfig;
import org.zennora.booster.wifi.extender.utils.ThreadPool;
import org.zennora.booster.wifi.extender.utils.ToastUtils;
import org.zennora.booster.wifi.extender.view.DragLayout;

public class SlidingDrawerLayout extends DragLayout implements View.OnClickListener, BaseView {
    public RelativeLayout mainActionBarLayout;
    public MainPageFrameLayout mainPageView;
    /**
     * menuOpened records the last state the menu button asked for. menuToggleLocked is set after
     * each toggle and blocks the next one; this class only ever sets it, so a further toggle needs
     * other code to clear it.
     */
    public boolean menuOpened;
    public boolean menuToggleLocked;
    protected ImageView testSpeedWifiIcon;
    public RelativeLayout testSpeedActionBarLayout;
    public RelativeLayout wifiApActionBarLayout;
    public SpeedAndCleanLinearLayout testSpeedView;
    protected ImageView wifiIcon;
    public View titleView;
    public View boostTitleView;
    private SlidingDrawerLayout drawerLayout;
    /**
     * The page seen when a wifi icon was last clicked: 1 for the speed page, 2 for the home page,
     * 0 before either.
     */
    private int lastState;
    public ImageView menuButton;
    private SlidingMenuLinearLayout menuLayout;
    private MainContentFrameLayout mainContentView;
    private WifiStatePresenter presenter;
    /**
     * lastState as copied at the end of the previous wifi click. It picks the page restored when
     * the list closes.
     */
    private int previousState;
    private ShuffleAdLinearLayout shuffleAdLayout;
    private ImageView shareButton;
    /**
     * True while the access point list is shown. It starts false and changes only through
     * setIsShowWifi.
     */
    private boolean showWifi;

    public SlidingDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.menuLayout = findViewById(R.id.sling_menu_layout);
        this.menuButton = findViewById(R.id.iv_sliding_menu);
        this.wifiIcon = findViewById(R.id.activity_sliding_wifi_icon);
        this.wifiIcon.setImageResource(R.drawable.wifi_list_show_icon);
        this.titleView = findViewById(R.id.activity_sliding_layout_title);
        this.boostTitleView = findViewById(R.id.activity_sliding_layout_boost_title);
        this.mainContentView = findViewById(R.id.activity_sliding_content);
        findViewById(R.id.main_content_main_page);
        this.drawerLayout = findViewById(R.id.drawer_layout);
        findViewById(R.id.sling_menu_layout);
        // mainContentView must be found before these two calls, which take the home and speed
        // pages from it.
        this.mainPageView = this.mainContentView.getMainPageFrameLayout();
        this.testSpeedView = this.mainContentView.getTestSpeedView();
        this.drawerLayout.setDragRange(0.6f);
        LinearLayout contentLayout = findViewById(R.id.sling_content_layout);
        this.shuffleAdLayout = findViewById(R.id.shuffle_layout);
        this.shareButton = findViewById(R.id.activity_sliding_share_button);
        this.mainActionBarLayout = findViewById(R.id.main_page_action_bar_layout);
        this.testSpeedActionBarLayout = findViewById(R.id.test_speed_action_bar_layout);
        this.wifiApActionBarLayout = findViewById(R.id.wifi_ap_action_bar_layout);
        this.testSpeedWifiIcon = findViewById(R.id.test_speed_actionbar_wifi_icon);
        this.testSpeedWifiIcon.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        // Setting even a null listener makes the content layout clickable in Android, so taps on
        // it are consumed there instead of passing to its parents.
        contentLayout.setOnClickListener(null);
        this.wifiIcon.setOnClickListener(this);
        this.menuButton.setOnClickListener(this);
        this.drawerLayout.setOnDragStateChangeListener(new DragLayout.DragStateListener(this));
    }

    public MainContentFrameLayout getMainView() {
        return this.mainContentView;
    }

    public SlidingMenuLinearLayout getMenuLinearLayout() {
        return this.menuLayout;
    }

    @Override
    public void setPresenter(Presenter presenter) {
        this.presenter = (WifiStatePresenter) presenter;
    }

    public View getView() {
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wifi_ap_action_bar_layout:
            case R.id.activity_sliding_wifi_icon:
            case R.id.test_speed_actionbar_wifi_icon:
                // Any wifi click first closes the drawer, then works out from visibility alone
                // which page was showing.
                this.drawerLayout.close();
                // While the AP list is up, both pages are gone, so neither branch matches and
                // lastState keeps its old value.
                if (this.mainPageView.getVisibility() == View.GONE && this.testSpeedView.getVisibility() == View.VISIBLE) {
                    this.lastState = 1;
                    AnalyticsLogger.getInstance().logEvent("go_boosting_wifi_ap_click");
                } else if (this.mainPageView.getVisibility() == View.VISIBLE && this.testSpeedView.getVisibility() == View.GONE) {
                    AnalyticsLogger.getInstance().logEvent("home_page_wifi_ap_click");
                    this.lastState = 2;
                }
                // Example: the home page is showing and showWifi is false. lastState becomes 2,
                // the else branch shows the list and sets showWifi true, and previousState becomes
                // 2. On the next click both pages are gone, so lastState stays 2, the if branch
                // hides the list, and previousState 2 brings back the home page.
                if (this.showWifi) {
                    this.wifiIcon.setImageResource(R.drawable.wifi_list_show_icon);
                    this.testSpeedWifiIcon.setImageResource(R.drawable.wifi_list_show_icon);
                    setIsShowWifi(false);
                    this.mainContentView.hideApList();
                    // With previousState still 0, neither branch runs, so the list hides and no
                    // page is shown again.
                    if (this.previousState == 1) {
                        this.mainContentView.hideMainPage();
                        this.mainContentView.showSpeedPage();
                    } else if (this.previousState == 2) {
                        this.mainContentView.showHomePage();
                        this.mainContentView.hideSpeedPage();
                    }
                } else {
                    this.wifiIcon.setImageResource(R.drawable.wifi_list_hide_icon);
                    this.testSpeedWifiIcon.setImageResource(R.drawable.wifi_list_hide_icon);
                    this.mainContentView.hideSpeedPage();
                    this.mainContentView.hideMainPage();
                    this.mainContentView.showApList();
                    setIsShowWifi(true);
                }
                // Copied only after the restore above, which has to read the value from the click
                // before this one.
                this.previousState = this.lastState;
                return;
            case R.id.iv_sliding_menu:
                // Example: the menu is closed and unlocked. A click opens the drawer, sets
                // menuOpened and locks, so the next click does nothing until menuToggleLocked is
                // cleared.
                if (!this.menuToggleLocked) {
                    if (this.menuOpened) {
                        this.drawerLayout.close();
                        this.menuOpened = false;
                    } else {
                        this.drawerLayout.open();
                        this.menuOpened = true;
                    }
                    this.menuToggleLocked = true;
                }
                return;
            case R.id.activity_sliding_share_button:
                if (this.presenter != null) {
                    WifiStatePresenter wifiStatePresenter = this.presenter;
                    if (wifiStatePresenter.context != null) {
                        // The shared text is the share message and the web page URL joined by one
                        // space. A failure to start the chooser is swallowed.
                        String msg = AppUtils.appContext.getString(R.string.share_content) + " " + AppUtils.appContext.getString(R.string.signal_webpage_url);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, msg);
                        intent.setType("text/plain");
                        try {
                            wifiStatePresenter.context.startActivity(Intent.createChooser(intent, "Top Booster Wifi"));
                        } catch (Exception e) {
                        }
                    }
                    // Analytics is logged after the share attempt, and only when exactly one page
                    // is clearly showing. With the list up, or without a presenter, no share event
                    // is logged.
                    if (this.mainPageView.getVisibility() == View.GONE && this.testSpeedView.getVisibility() == View.VISIBLE) {
                        AnalyticsLogger.getInstance().logEvent("go_boosting_page_share_click");
                        return;
                    } else if (this.mainPageView.getVisibility() == View.VISIBLE && this.testSpeedView.getVisibility() == View.GONE) {
                        AnalyticsLogger.getInstance().logEvent("home_page_share_click");
                        return;
                    } else {
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }

    /**
     * Shows both icons at once, but their images are set later, on the UI thread, from the saved
     * flag. showWifi itself is not changed here.
     */
    public final void refreshWifiIconState() {
        this.wifiIcon.setVisibility(View.VISIBLE);
        this.testSpeedWifiIcon.setVisibility(View.VISIBLE);
        // Reads the saved flag off the UI thread, then updates both icons on the UI thread
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                ToastUtils.getInstance();
                if (AppConfig.getInstance().getBoolean("show_wifi_icon", false)) {
                    ToastUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SlidingDrawerLayout.this.wifiIcon.setImageResource(R.drawable.wifi_list_hide_icon);
                            SlidingDrawerLayout.this.testSpeedWifiIcon.setImageResource(R.drawable.wifi_list_hide_icon);
                        }
                    });
                } else {
                    ToastUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SlidingDrawerLayout.this.wifiIcon.setImageResource(R.drawable.wifi_list_show_icon);
                            SlidingDrawerLayout.this.testSpeedWifiIcon.setImageResource(R.drawable.wifi_list_show_icon);
                        }
                    });
                }
            }
        });
    }

    /**
     * Unlike refreshWifiIconState, this sets the icons at once and also resets showWifi and its
     * saved value. The content pages are left as they are.
     */
    public final void resetWifiState() {
        this.wifiIcon.setVisibility(View.VISIBLE);
        this.testSpeedWifiIcon.setVisibility(View.VISIBLE);
        setIsShowWifi(false);
        this.wifiIcon.setImageResource(R.drawable.wifi_list_show_icon);
        this.testSpeedWifiIcon.setImageResource(R.drawable.wifi_list_show_icon);
    }

    /**
     * The field changes at once, while the saved value is written later on ThreadPool. The local
     * final copy is what the runnable captures.
     */
    public void setIsShowWifi(boolean isShowWifi) {
        this.showWifi = isShowWifi;
        final boolean finalIsShowWifi = this.showWifi;
        // Persists the flag off the UI thread
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                ToastUtils.getInstance();
                AppConfig.getInstance().putBoolean("show_wifi_icon", finalIsShowWifi);
            }
        });
    }

    public ShuffleAdLinearLayout getShuffleAdLayout() {
        return this.shuffleAdLayout;
    }

    /**
     * INVISIBLE keeps the main bar's space in the layout, while the other two bars are collapsed
     * with GONE.
     */
    public final void hideActionBars() {
        this.mainActionBarLayout.setVisibility(View.INVISIBLE);
        this.testSpeedActionBarLayout.setVisibility(View.GONE);
        this.wifiApActionBarLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the main bar, which holds the title views, and collapses the other two.
     */
    public final void refreshTitle() {
        this.mainActionBarLayout.setVisibility(View.VISIBLE);
        this.testSpeedActionBarLayout.setVisibility(View.GONE);
        this.wifiApActionBarLayout.setVisibility(View.GONE);
    }
}
