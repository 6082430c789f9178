/*
 * Drives a speed-test panel of meter, SSID text, speed text and a cloud image, and shrinks it into
 * a compact header. runResultAnimation shrinks the panel, meter, cloud and texts over a given
 * duration, then moves the panel from this layout into moveParentLayout and hands the action bars
 * and sliding to the presenter's wifi presenter. The nested reset listeners reverse the change,
 * reusing the sizes runResultAnimation stored in fields, so that method must run before them. The
 * presenter arrives through setPresenter.
 */
package org.zennora.booster.wifi.extender.mvp.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.AppUtils;

import com.GarleVan.componet.MeterView;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.base.core.Presenter;
import org.zennora.booster.wifi.extender.base.mvp.view.BaseView;
import org.zennora.booster.wifi.extender.mvp.presenter.SpeedCleanPresenter;
import org.zennora.booster.wifi.extender.view.MoveScrollView;

public class SpeedAndCleanLinearLayout extends LinearLayout implements BaseView {
    BoostFrameLayout boostFrameLayout;
    RelativeLayout speedLayout;
    MoveScrollView scrollView;
    FrameLayout meterViewContainer;
    LinearLayout moveParentLayout;
    TextView ssidText;
    public TextView cloudView;
    public TextView speedText;
    /**
     * Set on the first runResultAnimation so the panel, meter and SSID heights come only from the
     * full-size layout; a later run would otherwise measure the shrunken panel, and the reset
     * listener would grow it back only to that size.
     */
    private boolean hasMeasured;
    private int meterMeasuredHeight;
    private int ssidMeasuredHeight;

    TextView hintText;
    MeterView meterView;
    public ObjectAnimator scaleAnimator;
    public ObjectAnimator translationAnimator;
    /**
     * The cloud sizes are 100 dp and 50 dp in pixels, computed in runResultAnimation; the result
     * animation starts the cloud at the larger one, and the reset listener sets the smaller one.
     */
    public int maxCloudHeight;
    public int minCloudHeight;
    /**
     * At density 2, max 200 px and min 100 px give 100 * 100 / 200 = 50 px; the division is done
     * in int arithmetic before the value is stored as a float.
     */
    public float translationDistance;
    int meterBaseHeight;

    /**
     * The panel height moves between measuredHeight (full) and endHeight (compact) in both
     * directions.
     */
    int measuredHeight;
    int endHeight;
    float meterDelta;

    /**
     * animationDone becomes true when the first result animation ends and is not cleared here;
     * animating blocks a second runResultAnimation until the running one ends.
     */
    public boolean animationDone;
    boolean animating;

    SpeedCleanPresenter presenter;

    public SpeedAndCleanLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Children exist only after inflation finishes, so lookups happen here; a missing meter
        // view id would throw NullPointerException on the next line.
        super.onFinishInflate();
        boostFrameLayout = findViewById(R.id.wifi_boost_main_container);
        speedLayout = findViewById(R.id.test_speed_layout);
        scrollView = findViewById(R.id.move_scroll_view);
        meterViewContainer = findViewById(R.id.test_speed_layout_meter_view_container);
        moveParentLayout = findViewById(R.id.move_parent_linear_layout);

        ssidText = findViewById(R.id.test_speed_layout_ssid);
        speedText = findViewById(R.id.test_speed_layout_speed);
        hintText = findViewById(R.id.test_speed_layout_hint);
        meterView = findViewById(R.id.test_speed_layout_meter_view);
        meterView.setBackgroundColor(Color.TRANSPARENT);

        cloudView = findViewById(R.id.test_speed_layout_cloud);
        hintText.setVisibility(View.VISIBLE);
    }

    public BoostFrameLayout getBoostFrameLayout() {
        return boostFrameLayout;
    }

    public MeterView getMeterView() {
        return meterView;
    }

    public void setCurrentSsid(String ssid) {
        // A null or empty SSID uses GONE so the text takes no space in the layout.
        if (!TextUtils.isEmpty(ssid)) {
            ssidText.setText(ssid);
            ssidText.setVisibility(VISIBLE);
        } else {
            ssidText.setVisibility(GONE);
        }
    }

    @Override
    public void setPresenter(Presenter presenter) {
        // Any other presenter type throws ClassCastException; null is accepted, and the end
        // listeners check for it.
        this.presenter = (SpeedCleanPresenter) presenter;
    }

    public final void showSpeed(final double speedMbps) {
        meterView.showSpeed(speedMbps);
        speedText.setText(AppUtils.formatSpeed(speedMbps));
    }

    public void setSpeed(final double speedMbps) {
        meterView.setSpeed(speedMbps);
        speedText.setText(AppUtils.formatSpeed(speedMbps));
    }

    public View getView() {
        return this;
    }

    public final void hideHint() {
        hintText.setVisibility(View.GONE);
    }

    // Shrinks the speed panel into a header and moves it to the top of the scrolling content.
    public final void runResultAnimation(final long time) {
        // Without this guard a second call would start another AnimatorSet on the same views while
        // the first is still running.
        if (animating) {
            return;
        }
        animating = true;
        // A zero duration jumps straight to the final state, passes true to updateBoostInfo and,
        // at the end, skips showBoostButton.
        if (time != 0) {
            boostFrameLayout.updateBoostInfo(false);
        } else {
            boostFrameLayout.updateBoostInfo(true);
        }
        if (!hasMeasured) {
            hasMeasured = true;
            measuredHeight = speedLayout.getMeasuredHeight();
            meterMeasuredHeight = meterView.getMeasuredHeight();
            ssidMeasuredHeight = ssidText.getMeasuredHeight();
        }

        maxCloudHeight = (int) AppUtils.dpToPx(getContext(), 100);
        meterBaseHeight = (int) AppUtils.dpToPx(getContext(), 180);
        minCloudHeight = (int) AppUtils.dpToPx(getContext(), 50);
        // If the meter measured 200 dp, the delta is 180 - 200 = -20 dp; the update listener uses
        // its absolute value, so the meter goes from 200 dp to 180 dp.
        meterDelta = meterBaseHeight - meterMeasuredHeight;
        final int cloudDelta = maxCloudHeight - minCloudHeight;
        final float bottomMargin = -AppUtils.dpToPx(getContext(), 20);
        translationDistance = minCloudHeight * cloudDelta / maxCloudHeight;
        // At density 1 with a 20 px SSID: 20 + 180 + 50 - 20 = 230 px, the compact panel height.
        endHeight = (int) (ssidMeasuredHeight + meterBaseHeight + minCloudHeight + bottomMargin);

        // The scale goes from 1 to 50/100 = 0.5.
        scaleAnimator = ObjectAnimator.ofFloat(cloudView, "scaleY", 1f, (float) minCloudHeight / maxCloudHeight);
        // With the default centre pivot, a 100 dp view scaled to half spans 25 to 75 dp, and
        // moving it down 25 dp brings the span to 50 to 100 dp, so its bottom edge stays put.
        translationAnimator = ObjectAnimator.ofFloat(cloudView, "translationY", 0.0f, translationDistance);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                // p runs from 1 down to 0, so every size below slides from its starting value to
                // its final one; at fraction 0.5 a 400 px panel with endHeight 230 is 315 px.
                float p = 1 - animation.getAnimatedFraction();
                LinearLayout.LayoutParams panelParams = ((LinearLayout.LayoutParams) speedLayout.getLayoutParams());

                panelParams.height = (int) (endHeight + (measuredHeight - endHeight) * p);

                speedLayout.setLayoutParams(panelParams);

                RelativeLayout.LayoutParams containerParams = ((RelativeLayout.LayoutParams) meterViewContainer.getLayoutParams());
                // Reset to wrap content on every frame so the container follows the meter's
                // changing height.
                containerParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                containerParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                meterViewContainer.setLayoutParams(containerParams);

                FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) meterView.getLayoutParams());
                layoutParams.height = (int) (meterBaseHeight + Math.abs(meterDelta) * p);

                meterView.setLayoutParams(layoutParams);

                // Text sizes are in sp: speed 24 to 20 and SSID 18 to 14, with the SSID margins
                // going from 10 dp to 0.
                speedText.setTextSize((int) (20 + 4 * p));

                RelativeLayout.LayoutParams layoutParamsSsid = ((RelativeLayout.LayoutParams)ssidText.getLayoutParams());
                layoutParamsSsid.topMargin = (int) (AppUtils.dpToPx(getContext(), 10) * p);
                layoutParamsSsid.bottomMargin = (int) (AppUtils.dpToPx(getContext(), 10) * p);
                ssidText.setTextSize((int) (14 + 4 * p));
                ssidText.setLayoutParams(layoutParamsSsid);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(time);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(scaleAnimator).with(translationAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            // The cloud gets its full height and result image before the first frame, so scaleY
            // acts on a 100 dp view.
            public final void onAnimationStart(Animator animation) {
                RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) cloudView.getLayoutParams());
                layoutParams.height = maxCloudHeight;
                layoutParams.bottomMargin = 0;
                cloudView.setLayoutParams(layoutParams);
                cloudView.setBackgroundResource(R.drawable.result_water_wave_icon);
            }

            public final void onAnimationEnd(Animator animation) {
                LinearLayout.LayoutParams linearParams = ((LinearLayout.LayoutParams) speedLayout.getLayoutParams());
                float extraH = AppUtils.dpToPx(getContext(), 15);
                // The settled panel is trimmed by a further 15 dp below endHeight.
                linearParams.height = (int) (linearParams.height - extraH);
                speedLayout.setLayoutParams(linearParams);
                // The panel is detached from this layout before addView, which would otherwise
                // throw because the view already has a parent.
                removeView(speedLayout);
                if (moveParentLayout.getChildAt(0).equals((speedLayout))) {
                    moveParentLayout.removeView(speedLayout);
                }
                moveParentLayout.addView(speedLayout, 0);
                // The presenter switches the drawer to the wifi AP action bar, resets the wifi
                // state, allows sliding, and clears the content view's background.
                if (presenter != null) {
                    if (presenter.wifiPresenter != null) {
                        SlidingDrawerLayout drawerLayout = presenter.wifiPresenter.getLayout();
                        if (drawerLayout != null) {
                            drawerLayout.mainActionBarLayout.setVisibility(View.GONE);
                            drawerLayout.testSpeedActionBarLayout.setVisibility(View.GONE);
                            drawerLayout.wifiApActionBarLayout.setVisibility(View.VISIBLE);
                            drawerLayout.resetWifiState();
                        }
                        presenter.wifiPresenter.enableSliding();
                    }
                    SpeedAndCleanLinearLayout contentView = presenter.view.get();
                    if (contentView != null) {
                        contentView.setBackgroundColor(Color.TRANSPARENT);
                    }
                    if (time != 0) {
                        boostFrameLayout.showBoostButton();
                    }
                }
                animating = false;
                animationDone = true;


                // Posted rather than called at once, so the scroll runs on a later pass of the
                // main thread, after the panel has been re-added.
                scrollView.post(new Runnable() {
                    public final void run() {
                        scrollView.scrollTo(0, 0);
                    }
                });
            }

            public final void onAnimationCancel(Animator animation) {
            }

            public final void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    /**
     * Scrolls the layout's scroll view to the top, as the runnable posted at the end of
     * runResultAnimation does.
     */
    static final class ScrollToTopRunnable implements Runnable {
        private SpeedAndCleanLinearLayout layout;

        ScrollToTopRunnable(SpeedAndCleanLinearLayout layout) {
            this.layout = layout;
        }

        public final void run() {
            layout.scrollView.scrollTo(0, 0);
        }
    }

    /**
     * Reverses the result animation's sizing from the fields runResultAnimation set; if it runs
     * before that method, those fields are still zero.
     */
    public static final class ResetUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private SpeedAndCleanLinearLayout layout;

        public ResetUpdateListener(SpeedAndCleanLinearLayout layout) {
            this.layout = layout;
        }

        public final void onAnimationUpdate(ValueAnimator animation) {
            // Unlike the result listener, p runs from 0 to 1 here, so the panel grows from
            // endHeight back to measuredHeight and the texts return to 24 and 18 sp.
            float p = animation.getAnimatedFraction();
            LinearLayout.LayoutParams panelParams = (LinearLayout.LayoutParams) layout.speedLayout.getLayoutParams();
            panelParams.height = (int) (layout.endHeight + (layout.measuredHeight - layout.endHeight) * p);
            layout.speedLayout.setLayoutParams(panelParams);
            RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) layout.meterViewContainer.getLayoutParams();
            containerParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            containerParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            layout.meterViewContainer.setLayoutParams(containerParams);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.meterView.getLayoutParams();
            layoutParams.height = (int) (layout.meterBaseHeight + Math.abs(layout.meterDelta) * p);
            layout.meterView.setLayoutParams(layoutParams);
            layout.speedText.setTextSize((int) (20 + 4 * p));
            RelativeLayout.LayoutParams layoutParamsSsid = (RelativeLayout.LayoutParams) layout.ssidText.getLayoutParams();
            layoutParamsSsid.topMargin = (int) (AppUtils.dpToPx(layout.getContext(), 10) * p);
            layoutParamsSsid.bottomMargin = (int) (AppUtils.dpToPx(layout.getContext(), 10) * p);
            layout.ssidText.setTextSize((int) (14 + 4 * p));
            layout.ssidText.setLayoutParams(layoutParamsSsid);
        }
    }

    /**
     * Ends a reset: the cloud starts small with the normal image, and the panel returns to this
     * layout.
     */
    public static final class ResetAnimationListener implements Animator.AnimatorListener {
        private SpeedAndCleanLinearLayout layout;

        public ResetAnimationListener(SpeedAndCleanLinearLayout layout) {
            this.layout = layout;
        }

        public final void onAnimationStart(Animator animation) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.cloudView.getLayoutParams();
            // Starting at the compact height matches the cloud's size at the end of the result
            // animation.
            layoutParams.height = layout.minCloudHeight;
            layoutParams.bottomMargin = 0;
            layout.cloudView.setLayoutParams(layoutParams);
            layout.cloudView.setBackgroundResource(R.drawable.water_wave_icon);
        }

        /**
         * Puts the panel back at index 1 of this layout, detaching it from moveParentLayout first
         * because a view can have one parent only. The state helper starts the new test last, once
         * the layout is restored.
         */
        public final void onAnimationEnd(Animator animation) {
            // The hint is shown again and the speed text is cleared so the next test starts from a
            // blank reading.
            layout.hintText.setVisibility(View.VISIBLE);
            layout.speedText.setText("");
            if (layout.moveParentLayout.getChildAt(0).equals((layout.speedLayout))) {
                layout.moveParentLayout.removeView(layout.speedLayout);
            }
            // The index 1 check keeps a panel that is already in place from being added a second
            // time.
            if (!layout.getChildAt(1).equals(layout.speedLayout)) {
                layout.addView(layout.speedLayout, 1);
            }
            if (layout.presenter != null) {
                if (layout.presenter.wifiPresenter != null) {
                    layout.presenter.wifiPresenter.disableSliding();
                }
                if (layout.presenter.stateHelper != null) {
                    layout.presenter.stateHelper.refresh(true);
                }
            }
        }

        public final void onAnimationCancel(Animator animation) {
        }

        public final void onAnimationRepeat(Animator animation) {
        }
    }
}
