/*
 * Moves the boost layout's animation container along an animated path. On each frame the
 * animator's value, which must be a PointF, is added to a fixed {left, top} offset pair and
 * written to the container's FrameLayout margins. With offsets {40, 200} and a point (30, 70), the
 * margins become 70 and 270.
 */
package org.zennora.booster.wifi.extender.mvp.view;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.widget.FrameLayout;

public final class MarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private BoostFrameLayout layout;
    private int[] offsets;

    public MarginUpdateListener(BoostFrameLayout boostFrameLayout, int[] offsets) {
        layout = boostFrameLayout;
        this.offsets = offsets;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        PointF pointF = (PointF) valueAnimator.getAnimatedValue();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.animationContainer.getLayoutParams();
        layoutParams.leftMargin = (int) (offsets[0] + pointF.x);
        layoutParams.topMargin = (int) (offsets[1] + pointF.y);
        layout.animationContainer.setLayoutParams(layoutParams);
    }
}
