package org.zennora.booster.wifi.extender.mvp.view;

import android.animation.Animator;
import android.animation.ValueAnimator;

/**
 * After the rocket's first hop, starts a 500 ms run from 0 to 1. $8 with step 0 uses it to grow
 * the shadow and then shake the rocket.
 */
final class FastAnimationRelativeLayout$6 implements Animator.AnimatorListener {
    private FastAnimationRelativeLayout layout;

    FastAnimationRelativeLayout$6(FastAnimationRelativeLayout fastAnimationRelativeLayout) {
        this.layout = fastAnimationRelativeLayout;
    }

    @Override
    public final void onAnimationStart(final Animator animation) {
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1f);
        valueAnimator.addUpdateListener(new FastAnimationRelativeLayout$8(this.layout, 0, valueAnimator));
        valueAnimator.setDuration(500);
        valueAnimator.start();
    }

    @Override
    public final void onAnimationCancel(final Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(final Animator animation) {
    }
}
