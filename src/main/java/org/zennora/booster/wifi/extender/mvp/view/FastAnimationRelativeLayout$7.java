package org.zennora.booster.wifi.extender.mvp.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

/**
 * After the rocket's 250 flight, fades the center circle to 0 while scaling it to 0.2 over 350 ms,
 * and hides the rocket at once. $10 then hides the circle and shows the ad layout.
 */
final class FastAnimationRelativeLayout$7 implements Animator.AnimatorListener {
    private FastAnimationRelativeLayout layout;

    FastAnimationRelativeLayout$7(final FastAnimationRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationStart(final Animator animation) {
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        ObjectAnimator centerAlpha = ObjectAnimator.ofFloat(this.layout.centerCircle, "alpha", new float[]{1.0f, 0.0f});
        ObjectAnimator centerScaleX = ObjectAnimator.ofFloat(this.layout.centerCircle, "scaleX", new float[]{1.0f, 0.2f});
        ObjectAnimator centerScaleY = ObjectAnimator.ofFloat(this.layout.centerCircle, "scaleY", new float[]{1.0f, 0.2f});
        AnimatorSet centerAnimatorSet = new AnimatorSet();
        centerAnimatorSet.playTogether(new Animator[]{centerAlpha, centerScaleX, centerScaleY});
        centerAnimatorSet.setDuration(350);
        centerAnimatorSet.start();
        centerAnimatorSet.addListener(new FastAnimationRelativeLayout$10(this.layout));
        // 8 is View.GONE.
        this.layout.rocket.setVisibility(8);
    }

    @Override
    public final void onAnimationCancel(final Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(final Animator animation) {
    }
}
