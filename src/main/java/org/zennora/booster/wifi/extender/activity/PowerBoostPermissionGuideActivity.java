/*
 * Guide screen that SlidingActivity opens shortly after the accessibility settings. Once the guide
 * layout runs the posted task, its hand image and scroll view fade in together. The end of the
 * hand's fade passes control to GuideStartListener. A static start helper opens it from any
 * context.
 */
package org.zennora.booster.wifi.extender.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.base.activity.BaseActivity;
import org.zennora.booster.wifi.extender.mvp.view.GuideStartListener;
import org.zennora.booster.wifi.extender.mvp.view.PowerBoostGuideLinearLayout;

public class PowerBoostPermissionGuideActivity
        extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.power_boost_guide);
        final PowerBoostGuideLinearLayout layout = findViewById(R.id.power_boost_guide);
        // Posting moves the animation setup out of onCreate, so it runs later on the UI thread
        // through the view's queue after the content view is set.
        layout.post(new Runnable() {

            @Override
            public void run() {
                // Both fades take alpha from 0 to 1 over 500 ms. Only the hand's fade carries the
                // GuideStartListener, so its end drives the next step.
                ObjectAnimator handFadeIn = ObjectAnimator.ofFloat(layout.scrollHand, "alpha", new float[]{0.0f, 1.0f});
                handFadeIn.addListener(new GuideStartListener(layout));
                handFadeIn.setDuration(500L);
                handFadeIn.start();
                ObjectAnimator scrollViewFadeIn = ObjectAnimator.ofFloat(layout.scrollView, "alpha", new float[]{0.0f, 1.0f});
                scrollViewFadeIn.setDuration(500L);
                scrollViewFadeIn.start();
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PowerBoostPermissionGuideActivity.class);
        // A non-Activity context cannot start an activity without a new task, so the flag is set
        // only then.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
