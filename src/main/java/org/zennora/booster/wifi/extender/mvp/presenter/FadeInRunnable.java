/*
 * Posted by FastAnimationPresenter to begin the circle entrance. It hides the ad layout, then runs
 * a 300 ms animator from 0 to 1. CircleGrowListener is fed each frame, and CircleEntranceListener
 * reacts to the animator's lifecycle.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import android.animation.ValueAnimator;
import android.view.View;

import org.zennora.booster.wifi.extender.mvp.view.FastAnimationRelativeLayout;
import org.zennora.booster.wifi.extender.mvp.view.FastAnimationRelativeLayout.CircleGrowListener;
import org.zennora.booster.wifi.extender.mvp.view.FastAnimationRelativeLayout.CircleEntranceListener;

final class FadeInRunnable implements Runnable {

    private FastAnimationRelativeLayout layout;

    FadeInRunnable(FastAnimationRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        this.layout.adLayout.setVisibility(View.GONE);
        ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        fadeInAnimator.setDuration(300);
        // The listener receives the animator itself, so it can read the current fraction on each
        // update.
        fadeInAnimator.addUpdateListener(new CircleGrowListener(this.layout, fadeInAnimator));
        fadeInAnimator.addListener(new CircleEntranceListener(this.layout));
        fadeInAnimator.start();
    }
}
