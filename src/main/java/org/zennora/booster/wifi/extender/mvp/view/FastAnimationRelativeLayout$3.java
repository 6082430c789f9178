package org.zennora.booster.wifi.extender.mvp.view;

/**
 * Delayed path taken by the handler while hasGone is still false. It runs the same two steps as
 * the immediate path.
 */
final class FastAnimationRelativeLayout$3 implements Runnable {
    private FastAnimationRelativeLayout layout;

    FastAnimationRelativeLayout$3(final FastAnimationRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        this.layout.rocket.clearAnimation();
        this.layout.playIconAnimation();
    }
}
