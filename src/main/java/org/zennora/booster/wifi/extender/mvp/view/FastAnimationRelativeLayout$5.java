package org.zennora.booster.wifi.extender.mvp.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import bolts.AppUtils;

/**
 * Entrance listener for the center circle. It makes the circle visible when it starts and, when it
 * ends, shows the rocket and hops it up and right by the AppUtils.dpToPx value of 35 in 200 ms. $6 continues
 * the chain.
 */
public final class FastAnimationRelativeLayout$5 implements Animator.AnimatorListener {
    
    private FastAnimationRelativeLayout layout;
    
    public FastAnimationRelativeLayout$5(FastAnimationRelativeLayout fastAnimationRelativeLayout) {
        this.layout = fastAnimationRelativeLayout;
    }
    
    @Override
    public final void onAnimationStart(Animator animator) {
        this.layout.centerCircle.setVisibility(View.VISIBLE);
    }
    
    @Override
    public final void onAnimationEnd(Animator animation) {
        this.layout.rocket.setVisibility(View.VISIBLE);
        // first short hop of the rocket
        AnimatorSet rocketMoveSet = new AnimatorSet();
        rocketMoveSet.playTogether(ObjectAnimator.ofFloat(this.layout.rocket, "translationY",
                -AppUtils.dpToPx(this.layout.getContext(), 35)), ObjectAnimator.ofFloat(this.layout.rocket,
                "translationX", AppUtils.dpToPx(this.layout.getContext(), 35)));
        rocketMoveSet.addListener(new FastAnimationRelativeLayout$6(this.layout));
        rocketMoveSet.setDuration(200);
        rocketMoveSet.start();
    }
    
    @Override
    public final void onAnimationCancel(Animator animator) {
    }
    
    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
