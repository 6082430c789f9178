/*
 * Result screen shown after a boost or a signal enhancement. start sets it up with the "type",
 * "raise_speed" and "result_is_test" extras. onCreate attaches a TestResultPresenter and shows
 * either the booster page or the signal page, setting the presenter's ad placement key to match.
 * It then has AppListManager load ads through FacebookAdCallback and posts ResultAnimationRunnable
 * 1500 ms later. Leaving through goBack or the back button starts SlidingActivity unless that
 * activity is the base of the top task. The video view is paused in onPause and destroyed in
 * onDestroy.
 */
package org.zennora.booster.wifi.extender.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import bolts.AppUtils;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.base.activity.BaseBackActivity;
import org.zennora.booster.wifi.extender.manager.AppListManager;
import org.zennora.booster.wifi.extender.manager.WifiStateManager;
import org.zennora.booster.wifi.extender.mvp.presenter.FacebookAdCallback;
import org.zennora.booster.wifi.extender.mvp.presenter.ResultAnimationRunnable;
import org.zennora.booster.wifi.extender.mvp.presenter.TestResultPresenter;
import org.zennora.booster.wifi.extender.mvp.view.TestResultRelativeLayout;
import org.zennora.booster.wifi.extender.utils.AppConfig;
import org.zennora.booster.wifi.extender.utils.ThreadPool;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

public class TestResultActivity
        extends BaseBackActivity {

    /**
     * Kept in a field so that onPause and onDestroy can reach its video view.
     */
    private TestResultRelativeLayout resultLayout;

    private TestResultPresenter resultPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultLayout = findViewById(R.id.activity_test_result_layout);
        resultPresenter = new TestResultPresenter();
        resultPresenter.attachView(resultLayout);
        String type = getIntent().getStringExtra("type");
        // Missing extras default to 0.0 for the boost fraction and false for the test flag. A type
        // that matches neither branch, including a missing type, still gets the ads and the
        // animation.
        double boostSpeed = getIntent().getDoubleExtra("raise_speed", 0.0);
        boolean isTest = getIntent().getBooleanExtra("result_is_test", false);
        TestResultRelativeLayout layout = resultPresenter.view.get();
        if (layout != null) {
            layout.setType(type);
            if (TextUtils.equals(type, "booster")) {
                resultPresenter.adPlacement = "main_page_to_result_key";
                layout.signalPage.setVisibility(View.GONE);
                layout.boosterPage.setVisibility(View.VISIBLE);
                layout.speedSignal.setVisibility(View.GONE);
                layout.resultHint.setVisibility(View.VISIBLE);
                layout.videoContainer.setVisibility(View.GONE);
                layout.setResultHint(AppUtils.appContext.getString(R.string.booster_result_two_hint));
                // The speed text, the meter and the hint are set only when the current speed is
                // neither 0 nor NaN. Otherwise the booster page keeps its layout defaults.
                if (WifiStateManager.getInstance().speed.doubleValue() != 0.0
                        && !Double.isNaN(WifiStateManager.getInstance().speed.doubleValue())) {
                    layout.setSpeed(WifiStateManager.getInstance().getSpeedText());
                    layout.meterView.setSpeed(WifiStateManager.getInstance().speed);
                    // boostSpeed is a fraction turned into a percent. 0.1234 gives 12.34, and the
                    // "#.##" pattern drops trailing zeros, so 0.5 gives "50".
                    Double percent = boostSpeed * 100.0;
                    String percentText = new DecimalFormat("#.##").format(percent);
                    // On a repeat test the hint is fixed text with "100%" highlighted. Otherwise
                    // the formatted percent plus "%" is inserted into the string, and that same
                    // text is highlighted.
                    layout.setSpeedHint(isTest
                            ? resultPresenter.highlightText(AppUtils.appContext.getString(R.string.booster_promote_result_repeat_hint), "100%")
                            : resultPresenter.highlightText(AppUtils.getString(R.string.booster_promote_result_hint_one, new Object[]{percentText + "%"}), percentText + "%"));
                }
            } else if (TextUtils.equals(type, "signal")) {
                resultPresenter.adPlacement = "signal_main_page_to_result_key";
                String subHint = AppUtils.appContext.getString(R.string.signal_enhancement_result_hint_two);
                SpannableString hint = resultPresenter.highlightText(AppUtils.appContext.getString(R.string.signal_enhancement_result_hint), "100%");
                layout.signalPage.setVisibility(View.VISIBLE);
                layout.signalResultTextContainer.setVisibility(View.VISIBLE);
                layout.boosterPage.setVisibility(View.GONE);
                layout.speedSignal.setVisibility(View.GONE);
                layout.resultHint.setVisibility(View.VISIBLE);
                // The filler view's height is collapsed to 0 for the signal page.
                ViewGroup.LayoutParams layoutParams = layout.fillView.getLayoutParams();
                layoutParams.height = 0;
                layout.fillView.setLayoutParams(layoutParams);
                // An empty hint clears the view rather than leaving its layout text.
                if (!TextUtils.isEmpty(hint)) {
                    layout.finishHintOne.setText(hint);
                } else {
                    layout.finishHintOne.setText("");
                }
                if (!TextUtils.isEmpty(subHint)) {
                    layout.finishHintTwo.setText(subHint);
                } else {
                    layout.finishHintTwo.setText("");
                }
                layout.setResultHint(AppUtils.appContext.getString(R.string.signal_result_two_hint));
            }
            // Both calls run for any type, as long as the presenter still holds the layout.
            AppListManager.getInstance().loadAds(new FacebookAdCallback(resultPresenter, layout, type));
            ToastUtils.postDelayed(new ResultAnimationRunnable(layout, type), 1500L);
        }
    }

    public static void start(Context context, boolean result, String type, double boostSpeed) {
        Intent intent = new Intent(context, TestResultActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("type", type);
        intent.putExtra("result_is_test", result);
        intent.putExtra("raise_speed", boostSpeed);
        context.startActivity(intent);
        // The override takes effect only right after the launch.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
        // The result-path flag is written on a pool thread, so the write may land after the new
        // activity has started.
        ThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                ToastUtils.getInstance();
                AppConfig.getInstance().putBoolean("save_to_result_path", true);
            }
        });
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_test_result_layout;
    }

    @Override
    public final int getTitleId() {
        return 0;
    }

    @Override
    public final void goBack() {
        super.goBack();
        // Both exit paths run the same check after the base class handles the back action.
        backToHome();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backToHome();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The video is paused on every pause; the layout is null only if onCreate did not find it.
        if (resultLayout != null) {
            resultLayout.getYoutubeVideoView().pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resultLayout != null) {
            resultLayout.getYoutubeVideoView().destroy();
        }
    }

    /**
     * getRunningTasks(1) returns at most the top task. If that task's base activity has a class
     * name containing "SlidingActivity", this screen only finishes. Otherwise SlidingActivity is
     * started with path 3 first. An empty list leaves hasActivity false, so the launch happens.
     */
    private void backToHome() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        boolean hasActivity = false;
        List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(1);
        if (!AppUtils.isEmpty(taskInfoList)) {
            Iterator<ActivityManager.RunningTaskInfo> iterator = taskInfoList.iterator();
            while (iterator.hasNext()) {
                String className = iterator.next().baseActivity.getClassName();
                if (className.contains("SlidingActivity")) {
                    hasActivity = true;
                    break;
                }
            }
        }
        if (!hasActivity) {
            SlidingActivity.startWithPath(TestResultActivity.this, 3);
        }
        // Finishes in both cases, after any launch.
        finish();
    }
}
