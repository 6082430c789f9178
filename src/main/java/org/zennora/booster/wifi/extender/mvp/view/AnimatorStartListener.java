/*
 * Makes the boost layout's animation text visible when an animation starts, then passes that start
 * event to an optional wrapped listener. End, cancel and repeat events are dropped. The layout is
 * used without a null check, so the constructor must receive a non-null one.
 */
package org.zennora.booster.wifi.extender.mvp.view;

import android.animation.Animator;
import android.view.View;

public final class AnimatorStartListener implements Animator.AnimatorListener {

    private Animator.AnimatorListener listener;
    private BoostFrameLayout layout;

    public AnimatorStartListener(BoostFrameLayout boostFrameLayout, Animator.AnimatorListener animatorListener) {
        layout = boostFrameLayout;
        listener = animatorListener;
    }

    public final void onAnimationStart(Animator animator) {
        layout.animationText.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onAnimationStart(animator);
        }
    }

    public final void onAnimationEnd(Animator animator) {
    }

    public final void onAnimationCancel(Animator animator) {

    }

    public final void onAnimationRepeat(Animator animator) {
    }
}
