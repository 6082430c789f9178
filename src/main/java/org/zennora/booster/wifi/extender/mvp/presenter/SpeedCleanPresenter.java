/*
 * Presents the speed-and-clean header and the SpeedModel results. attach creates a BoostPresenter
 * for the BoostFrameLayout and hands it the header's MeterView. While SpeedModel results report
 * running, the meter shows each speed. The first non-running result after a run fixes the final
 * speed and, 200 ms later, either plays the result animation when the booster still lists apps or
 * opens the booster result page. refreshSpeed and animateOut are the other ways the screen ends.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.animation.DecelerateInterpolator;

import bolts.AppUtils;

import com.GarleVan.componet.MeterView;

import java.util.HashMap;
import java.util.Map;

import org.zennora.booster.wifi.extender.activity.TestResultActivity;
import org.zennora.booster.wifi.extender.base.core.Presenter;
import org.zennora.booster.wifi.extender.base.mvp.observer.Observable;
import org.zennora.booster.wifi.extender.manager.WifiStateManager;
import org.zennora.booster.wifi.extender.mvp.model.ModelRegistry;
import org.zennora.booster.wifi.extender.mvp.model.SpeedModel;
import org.zennora.booster.wifi.extender.mvp.view.BoostFrameLayout;
import org.zennora.booster.wifi.extender.mvp.view.SpeedAndCleanLinearLayout.ResetAnimationListener;
import org.zennora.booster.wifi.extender.mvp.view.SpeedAndCleanLinearLayout.ResetUpdateListener;
import org.zennora.booster.wifi.extender.mvp.view.SpeedAndCleanLinearLayout;
import org.zennora.booster.wifi.extender.utils.ThreadPool;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

public final class SpeedCleanPresenter extends Presenter<SpeedAndCleanLinearLayout> {
    /**
     * Created on each attach; its header field is set to this presenter and read back at once to
     * find the MeterView.
     */
    BoostPresenter boostHelper;
    protected Context context;
    public MainContentPresenter stateHelper;
    /**
     * Set by running results and cleared by the first non-running one, so a series of stop results
     * after a test triggers the finish sequence only once.
     */
    private boolean speedRunning;
    public WifiStatePresenter wifiPresenter;

    @Override
    public final void attachView(SpeedAndCleanLinearLayout view) {
        super.attachView(view);
        if (view != null) {
            this.context = view.getContext();
            BoostFrameLayout frameLayout = view.getBoostFrameLayout();
            this.boostHelper = new BoostPresenter();
            this.boostHelper.attachView(frameLayout);
            BoostPresenter boostPresenter = this.boostHelper;
            // header must be set first, since the meter is read through it; the MeterView is
            // handed over only when both layouts are still present.
            boostPresenter.header = this;
            SpeedAndCleanLinearLayout headerLayout = boostPresenter.header.view.get();
            MeterView meterView = null;
            if (headerLayout != null) {
                meterView = headerLayout.getMeterView();
            }
            if (meterView != null) {
                BoostFrameLayout boostFrameLayout = boostPresenter.view.get();
                if (boostFrameLayout != null) {
                    boostFrameLayout.setMeterView(meterView);
                }
            }
        }
    }

    @Override
    public final void onObservableChanged(Observable observable, Object data) {
        if (SpeedModel.modelName.equals(observable.getName()) && data != null && (data instanceof SpeedModel.SpeedResult)) {
            SpeedModel.SpeedResult speedResult = (SpeedModel.SpeedResult) data;
            SpeedAndCleanLinearLayout layout = this.view.get();
            if (layout != null) {
                if (speedResult.running) {
                    this.speedRunning = true;
                    // A measured speed of exactly 0.0 is replaced with getRandomDelay() from
                    // WifiStateManager rather than shown as zero.
                    if (speedResult.speed == 0.0d) {
                        layout.showSpeed(WifiStateManager.getInstance().getRandomDelay());
                    } else {
                        layout.showSpeed(speedResult.speed);
                    }
                } else if (this.speedRunning) {
                    this.speedRunning = false;
                    double lastSpeed = WifiStateManager.getInstance().speed;
                    if (lastSpeed == 0.0d) {
                        lastSpeed = WifiStateManager.getInstance().getRandomDelay();
                    }
                    layout.setSpeed(lastSpeed);
                    layout.hideHint();
                    // After 200 ms, and only while boostHelper is set: a non-empty appInfos calls
                    // runResultAnimation(500); an empty one opens TestResultActivity with true and
                    // "booster" and runs ShowHomePageRunnable on ThreadPool.
                    ToastUtils.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            if (SpeedCleanPresenter.this.boostHelper != null) {
                                boolean hasCleanApp = !AppUtils.isEmpty(SpeedCleanPresenter.this.boostHelper.appInfos);
                                if (hasCleanApp) {
                                    layout.runResultAnimation(500);
                                    return;
                                }
                                TestResultActivity.start(SpeedCleanPresenter.this.context, true, "booster", 0.0d);
                                ThreadPool.execute(new ShowHomePageRunnable());
                            }
                        }
                    }, 200);
                }
            }
        }
    }

    @Override
    public final Map<String, Observable> createObservables() {
        // Registers the shared SpeedModel under its modelName, which onObservableChanged checks
        // again before casting the data.
        Map<String, Observable> map = new HashMap<>();
        map.put(SpeedModel.modelName, ModelRegistry.getInstance().getSpeedModel());
        return map;
    }

    /**
     * If apps remain, it shows WifiStateManager.speed and calls runResultAnimation(0); if none are
     * left, it collapses the cloud over 300 ms. Nothing happens without a layout or booster.
     */
    public final void refreshSpeed() {
        SpeedAndCleanLinearLayout layout = this.view.get();
        if (layout != null && this.boostHelper != null) {
            if (!AppUtils.isEmpty(this.boostHelper.getRemainAppInfos())) {
                layout.setSpeed(WifiStateManager.getInstance().speed);
                layout.hideHint();
                layout.runResultAnimation(0);
                return;
            }
            animateOut(300);
        }
    }

    public final void animateOut(long duration) {
        SpeedAndCleanLinearLayout layout = this.view.get();
        if (layout != null) {
            // The cloud animation starts only once animationDone is set. The background becomes
            // transparent either way.
            if (layout.animationDone) {
                // Scales cloudView's height from 1 to maxCloudHeight / minCloudHeight while moving
                // it up by translationDistance. The float cast keeps the ratio exact, so 250 / 100
                // gives 2.5, not 2. The new animators are kept on the layout.
                layout.scaleAnimator = ObjectAnimator.ofFloat(layout.cloudView, "scaleY", 1.0f, ((float) layout.maxCloudHeight) / layout.minCloudHeight);
                layout.translationAnimator = ObjectAnimator.ofFloat(layout.cloudView, "translationY", 0.0f, -layout.translationDistance);
                layout.scaleAnimator.addUpdateListener(new ResetUpdateListener(layout));
                AnimatorSet set = new AnimatorSet();
                set.setDuration(duration);
                set.setInterpolator(new DecelerateInterpolator());
                set.play(layout.scaleAnimator).with(layout.translationAnimator);
                set.addListener(new ResetAnimationListener(layout));
                set.start();
            }
            layout.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
