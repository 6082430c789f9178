package org.zennora.booster.wifi.extender.mvp.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import bolts.AppUtils;

import org.zennora.booster.wifi.extender.R;

/**
 * Sets the rocket shadow's height from a 0-to-1 animator. When step 0 ends, the rocket shakes and
 * hasGone lets the icons fly. When any other step ends, the rocket flies up and right by the AppUtils.dpToPx
 * value of 250 for 300 ms, and $7 takes over.
 */
final class FastAnimationRelativeLayout$8 implements ValueAnimator.AnimatorUpdateListener {
    final FastAnimationRelativeLayout layout;
    private int step;
    private ValueAnimator animator;

    FastAnimationRelativeLayout$8(final FastAnimationRelativeLayout layout, final int i, final ValueAnimator valueAnimator) {
        this.layout = layout;
        this.step = i;
        this.animator = valueAnimator;
        // Added once, before the animator starts, so its start callback is seen as well.
        if (this.step == 0) {
            this.animator.addListener(new Animator.AnimatorListener() {

                @Override
                public final void onAnimationStart(final Animator animation) {
                    layout.remindShadow.setVisibility(View.VISIBLE);
                }

                @Override
                public final void onAnimationEnd(final Animator animation) {
                    layout.rocket.startAnimation(AnimationUtils.loadAnimation(layout.getContext(), R.anim.shake));
                    layout.setHasGone(true);
                }

                @Override
                public final void onAnimationCancel(final Animator animation) {
                }

                @Override
                public final void onAnimationRepeat(final Animator animation) {
                }
            });
        } else {
            this.animator.addListener(new Animator.AnimatorListener() {

                @Override
                public final void onAnimationStart(final Animator animation) {
                }

                @Override
                public final void onAnimationEnd(final Animator animation) {
                    AnimatorSet rocketMoveSet = new AnimatorSet();
                    rocketMoveSet.playTogether(ObjectAnimator.ofFloat(layout.rocket, "translationY",
                            -AppUtils.dpToPx(layout.getContext(), 250)), ObjectAnimator.ofFloat(layout.rocket,
                            "translationX", AppUtils.dpToPx(layout.getContext(), 250)));
                    rocketMoveSet.addListener(new FastAnimationRelativeLayout$7(layout));
                    rocketMoveSet.setDuration(300);
                    rocketMoveSet.start();
                }

                @Override
                public final void onAnimationCancel(final Animator animation) {
                }

                @Override
                public final void onAnimationRepeat(final Animator animation) {
                }
            });
        }
    }

    // step 0 grows the shadow under the rocket, any other step shrinks it and sends the rocket off
    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        float fraction;
        if (this.step == 0) {
            // Reads the animator captured in the constructor. Both callers pass the same animator
            // they register this listener on.
            fraction = this.animator.getAnimatedFraction();
        } else {
            // The fraction is inverted so the shadow shrinks from full height to 0. For example,
            // 0.25 of the way through gives 0.75.
            fraction = 1.0f - this.animator.getAnimatedFraction();
        }
        ViewGroup.LayoutParams remindShadowParams = this.layout.remindShadow.getLayoutParams();
        // For example, fraction 0.5 passes 125 to AppUtils.dpToPx, and the result is truncated to an int.
        remindShadowParams.height = (int) AppUtils.dpToPx(this.layout.getContext(), fraction * 250);
        this.layout.remindShadow.setLayoutParams(remindShadowParams);
    }
}
