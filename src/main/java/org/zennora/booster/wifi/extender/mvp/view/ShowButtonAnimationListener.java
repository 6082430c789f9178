/*
 * Shows the boost layout's boost button when an Animation ends, and BoostFrameLayout attaches it
 * to its item-into animation. Start and repeat events are ignored, and the button changes only if
 * it is GONE.
 */
package org.zennora.booster.wifi.extender.mvp.view;

import android.view.animation.Animation;

final class ShowButtonAnimationListener implements Animation.AnimationListener {

    private BoostFrameLayout layout;

    ShowButtonAnimationListener(BoostFrameLayout boostFrameLayout) {
        layout = boostFrameLayout;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        layout.showBoostButton();
    }

    public final void onAnimationRepeat(Animation animation) {
    }
}
