/*
 * Rate-us screen. start() builds the intent and stores a splash count in it. onCreate attaches a
 * RateUsPresenter to the layout, reads the count back and hands it to the view through
 * setRateTimes. attachView must run before presenter.view is read, or there is no view to pass the
 * count to.
 */
package org.zennora.booster.wifi.extender.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.base.activity.BaseActivity;
import org.zennora.booster.wifi.extender.mvp.presenter.RateUsPresenter;
import org.zennora.booster.wifi.extender.mvp.view.EvaluationLinearLayout;

/**
 * Rate-us screen. The caller passes a splash count that picks only which events are logged.
 */
public class EvaluationActivity extends BaseActivity {

    /**
     * Extra key that both start and onCreate use; the two must keep the same string.
     */
    private static String splashCountKey = "splash_count";

    public static void start(Context context, int splashCount) {
        Intent intent = new Intent(context, EvaluationActivity.class);
        // Starting an activity from a non-Activity context, such as a service or the application,
        // needs FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(splashCountKey, splashCount);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_layout);
        EvaluationLinearLayout layout = findViewById(R.id.activity_evaluation_main_view);
        RateUsPresenter presenter = new RateUsPresenter();
        presenter.attachView(layout);

        Intent intent = getIntent();
        // Falls back to 0 when the activity was started without the extra.
        int splashCount = intent.getIntExtra(splashCountKey, 0);
        // get() may return null. In that case the splash count is dropped and setRateTimes is not
        // called.
        EvaluationLinearLayout linearLayout = presenter.view.get();
        if (linearLayout != null) {
            linearLayout.setRateTimes(splashCount);
        }
    }
}
