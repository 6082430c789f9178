package org.zennora.booster.wifi.extender.mvp.view;

import android.animation.ValueAnimator;

import bolts.AppUtils;

/**
 * Grows the center circle from the AppUtils.dpToPx value of 100 to that of 200. For example, fraction 0.25
 * passes 125. Width and height always match, so the circle keeps equal sides.
 */
public final class FastAnimationRelativeLayout$4 implements ValueAnimator.AnimatorUpdateListener {
    
    private FastAnimationRelativeLayout layout;
    private ValueAnimator animator;
    
    public FastAnimationRelativeLayout$4(FastAnimationRelativeLayout fastAnimationRelativeLayout, ValueAnimator valueAnimator) {
        this.layout = fastAnimationRelativeLayout;
        this.animator = valueAnimator;
    }
    
    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float animatedFraction = 100.0F * this.animator.getAnimatedFraction();
        android.view.ViewGroup.LayoutParams layoutParams = this.layout.centerCircle.getLayoutParams();
        layoutParams.width = (int) AppUtils.dpToPx(this.layout.getContext(), animatedFraction + 100);
        layoutParams.height = (int) AppUtils.dpToPx(this.layout.getContext(), animatedFraction + 100);
        this.layout.centerCircle.setLayoutParams(layoutParams);
    }
}
