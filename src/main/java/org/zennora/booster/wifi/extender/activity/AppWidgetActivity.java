/*
 * Builds the screen behind the widget's boost action. It inflates the shortcut layout, logs the
 * "widget_wifi_boost_click" analytics event, and attaches a new ShortcutResultPresenter to the
 * layout view. The presenter is only a local variable, so the activity keeps no reference to it.
 */
package org.zennora.booster.wifi.extender.activity;

import android.os.Bundle;
import android.view.MotionEvent;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.base.activity.BaseActivity;
import org.zennora.booster.wifi.extender.manager.AnalyticsLogger;
import org.zennora.booster.wifi.extender.mvp.presenter.ShortcutResultPresenter;
import org.zennora.booster.wifi.extender.mvp.view.AppWidgetRelativeLayout;

public class AppWidgetActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcut_layout);
        AppWidgetRelativeLayout layout = findViewById(R.id.activity_shortcut_layout);
        ShortcutResultPresenter presenter = new ShortcutResultPresenter();
        AnalyticsLogger.getInstance();
        AnalyticsLogger.logEvent("widget_wifi_boost_click");
        presenter.attachView(layout);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
