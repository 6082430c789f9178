package org.zennora.booster.wifi.extender.mvp.view;

import android.animation.Animator;

/**
 * Last link of the chain: after the center circle has faded out in $7, the circle is hidden and
 * the ad layout shown.
 */
final class FastAnimationRelativeLayout$10 implements Animator.AnimatorListener {
    private FastAnimationRelativeLayout layout;

    FastAnimationRelativeLayout$10(final FastAnimationRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationStart(final Animator animation) {
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        // 8 is View.GONE and 0 is View.VISIBLE.
        this.layout.centerCircle.setVisibility(8);
        this.layout.adLayout.setVisibility(0);
    }

    @Override
    public final void onAnimationCancel(final Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(final Animator animation) {
    }
}
