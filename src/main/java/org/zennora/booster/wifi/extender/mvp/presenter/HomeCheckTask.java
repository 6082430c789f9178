/*
 * Decides, when run, whether to jump from the home page straight to the boost result screen. If
 * either the common or the power boost was saved within the last five minutes, it opens the result
 * screen on the layout's activity. Otherwise it asks the presenter's navigator, on the UI thread,
 * to re-run its speed tester, and clears the "show_home_page" flag that loadSpeed and
 * WifiStateCheckTask read.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import bolts.AppUtils;

import org.zennora.booster.wifi.extender.activity.TestResultActivity;
import org.zennora.booster.wifi.extender.mvp.view.MainPageFrameLayout;
import org.zennora.booster.wifi.extender.utils.ToastUtils;
import org.zennora.booster.wifi.extender.utils.AppConfig;

public final class HomeCheckTask implements Runnable {
    final MainPagePresenter presenter;
    private MainPageFrameLayout layout;

    public HomeCheckTask(MainPagePresenter presenter, MainPageFrameLayout mainPageFrameLayout) {
        this.presenter = presenter;
        this.layout = mainPageFrameLayout;
    }

    @Override
    public void run() {
        ToastUtils.getInstance();
        long lastCommonBoostTime = AppConfig.getInstance().getLong("clean_common_boost_time");
        ToastUtils.getInstance();
        long lastPowerBoostTime = AppConfig.getInstance().getLong("clean_power_boost_time");
        // 5 * 60 * 1000 is 300000 ms. Example: a boost time of 1000000 gives 1300000, so at a
        // clock of 1200000 the result screen opens, and at 1300001 the else branch runs instead.
        if ((lastCommonBoostTime + 5 * 60 * 1000 > System.currentTimeMillis()) || (lastPowerBoostTime + 5 * 60 * 1000 > System.currentTimeMillis())) {
            TestResultActivity.start(AppUtils.getActivity(layout), true, "booster", 0);
        } else {
            ToastUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (presenter.navigator != null) {
                        WifiStatePresenter navigator = presenter.navigator;
                        if (navigator.speedTester != null) {
                            navigator.speedTester.refresh(false);
                        }
                    }
                }
            });
            ToastUtils.getInstance();
            AppConfig.getInstance().putBoolean("show_home_page", false);
        }
    }
}
