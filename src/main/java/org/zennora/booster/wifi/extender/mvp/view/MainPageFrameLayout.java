/*
 * Shows the home page: a meter and speed text updated together through setSpeed, plus boost and
 * signal buttons. Below them sits either an ad container or a filler view. setAd chooses which of
 * those two is visible. showAd waits one second and, if no ad has arrived by then, shows the
 * filler sized to take up the remaining height. Both click handlers get the page back through the
 * presenter's view reference and act only when it still returns a layout, so a presenter must be
 * set before either button is tapped.
 */
package org.zennora.booster.wifi.extender.mvp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import bolts.AppUtils;

import com.GarleVan.ads.AdAdapter;
import com.GarleVan.componet.MeterView;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.activity.SignalStrengthActivity;
import org.zennora.booster.wifi.extender.base.core.Presenter;
import org.zennora.booster.wifi.extender.base.mvp.view.BaseView;
import org.zennora.booster.wifi.extender.manager.AnalyticsLogger;
import org.zennora.booster.wifi.extender.mvp.presenter.HomeCheckTask;
import org.zennora.booster.wifi.extender.mvp.presenter.MainPagePresenter;
import org.zennora.booster.wifi.extender.utils.ThreadPool;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

/**
 * home page view
 */
public class MainPageFrameLayout extends FrameLayout implements BaseView {
    /**
     * The last ad passed to setAd; null means the filler is shown instead.
     */
    AdAdapter ad;
    FrameLayout adContainer;
    RelativeLayout signalLayout;
    ScrollView scrollView;
    private MeterView meterView;
    private TextView speedText;
    private Button boostButton;
    private MainPagePresenter presenter;
    /**
     * Takes the space where the ad would be when there is none; its height is set in showAd.
     */
    TextView fillView;

    public MainPageFrameLayout(Context context) {
        super(context);
    }

    public MainPageFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPresenter(Presenter presenter) {
        this.presenter = (MainPagePresenter) presenter;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        meterView = findViewById(R.id.main_page_layout_meterview);
        meterView.setBackgroundColor(Color.TRANSPARENT);
        speedText = findViewById(R.id.main_page_layout_speed);
        boostButton = findViewById(R.id.main_page_layout_boost);
        adContainer = findViewById(R.id.main_page_layout_ad);
        fillView = findViewById(R.id.main_page_layout_fill_view);
        signalLayout = findViewById(R.id.main_page_layout_signal);
        scrollView = findViewById(R.id.main_page_scrollview);
        signalLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsLogger.getInstance().logEvent("home_page_btn_optimize_signal_click");
                // Goes through the presenter's view reference rather than this, so the activity
                // opens only while that reference still holds a layout.
                MainPageFrameLayout layout = presenter.view.get();
                if (layout != null) {
                    SignalStrengthActivity.start(AppUtils.getActivity(layout));
                }
            }
        });
        boostButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsLogger.getInstance().logEvent("home_page_btn_boost_click");
                MainPagePresenter mainPresenter = presenter;
                MainPageFrameLayout layout = mainPresenter.view.get();
                if (layout != null) {
                    // The home check runs on the thread pool, off the click callback's thread, and
                    // is given both the presenter and the page.
                    ThreadPool.execute(new HomeCheckTask(mainPresenter, layout));
                }
            }
        });
    }

    public void setSpeed(double speed) {
        meterView.setValue(speed);
        // The meter and the text get the same value, so they always show the same speed.
        speedText.setText(AppUtils.formatSpeed(speed));
    }

    public final void setAd(AdAdapter adData) {
        this.ad = adData;
        // A null ad hides the container and shows the filler; a non-null ad does the reverse.
        if (ad == null) {
            adContainer.setVisibility(GONE);
            fillView.setVisibility(VISIBLE);
        } else {
            adContainer.setVisibility(VISIBLE);
            fillView.setVisibility(GONE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            // Each ad view is added full-size and centered inside the container, and the page then
            // scrolls back to the top.
            adContainer.addView(adData.createView(adContainer, 4), params);
            scrollToTop();
        }
    }

    public final void showAd() {
        // Does nothing when an ad is already set; otherwise checks again after one second.
        if (ad == null) {
            ToastUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // An ad that came during the delay stays shown.
                    if (ad != null) {
                        return;
                    }
                    adContainer.setVisibility(View.GONE);
                    fillView.setVisibility(View.VISIBLE);
                    int height = getMeasuredHeight();
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fillView.getLayoutParams();
                    // The filler takes what is left of the page after the value AppUtils.dpToPx
                    // returns for 370 and the signal row; with a 2000 px page, a value of 1110 and
                    // a 300 px row, it gets 590 px.
                    params.height = (int) (height - AppUtils.dpToPx(getContext(), 370.0F) - signalLayout.getMeasuredHeight());
                    fillView.setLayoutParams(params);
                }
            }, 1000L);
        }
    }

    public final void scrollToTop() {
        if (scrollView != null) {
            // Posting runs the scroll after pending layout passes, so it still lands at the top
            // when called right after content changes.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, 0);
                }
            });
        }
    }

    public View getView() {
        return this;
    }
}
