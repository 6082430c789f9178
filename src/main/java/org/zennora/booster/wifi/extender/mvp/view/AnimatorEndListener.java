/*
 * Passes only the end event of an animation on to an optional wrapped listener. onAnimationEnd is
 * forwarded when a listener was given, and start, cancel and repeat events are dropped here.
 */
package org.zennora.booster.wifi.extender.mvp.view;

import android.animation.Animator;

public final class AnimatorEndListener implements Animator.AnimatorListener {

    private Animator.AnimatorListener listener;

    public AnimatorEndListener(Animator.AnimatorListener animatorListener) {
        listener = animatorListener;
    }

    public final void onAnimationStart(Animator animator) {
    }

    public final void onAnimationEnd(Animator animator) {
        if (listener != null) {
            listener.onAnimationEnd(animator);
        }
    }

    public final void onAnimationCancel(Animator animator) {

    }

    public final void onAnimationRepeat(Animator animator) {
    }
}
