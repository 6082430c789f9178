/*
 * Entry screen. It logs a show event, attaches a SplashPresenter to the splash layout, and starts
 * InstallShortcutsTask on the thread pool. A launch that only brings an existing task to the front
 * finishes at once and skips all of that.
 */
package org.zennora.booster.wifi.extender.activity;

import android.content.Intent;
import android.os.Bundle;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.base.activity.BaseActivity;
import org.zennora.booster.wifi.extender.manager.AnalyticsLogger;
import org.zennora.booster.wifi.extender.mvp.presenter.SplashPresenter;
import org.zennora.booster.wifi.extender.mvp.view.SplashScreenRelativeLayout;
import org.zennora.booster.wifi.extender.utils.ThreadPool;

public class SplashActivity
        extends BaseActivity {

    private SplashScreenRelativeLayout splashContent;

    private SplashPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_layout);
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT marks a launch that reused a running task, so this extra
        // instance is closed.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) > 0) {
            finish();
        } else {
            AnalyticsLogger.getInstance();
            AnalyticsLogger.logEvent("splash_screen_show");
            splashContent = findViewById(R.id.splash_content);
            presenter = new SplashPresenter();
            presenter.attachView(splashContent);
            ThreadPool.execute(new InstallShortcutsTask(this));
        }
    }

    @Override
    public void onBackPressed() {
        if (presenter != null) {
            // The presenter is null when onCreate took the early-finish branch, hence the check
            // before it is marked finished.
            presenter.finished = true;
        }
        super.onBackPressed();
    }
}
