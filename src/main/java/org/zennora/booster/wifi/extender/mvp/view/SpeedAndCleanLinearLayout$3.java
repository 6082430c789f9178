package org.zennora.booster.wifi.extender.mvp.view;

/**
 * Scrolls the content back to the top, as the result animation does after moving the panel.
 */
final class SpeedAndCleanLinearLayout$3 implements Runnable {
    private SpeedAndCleanLinearLayout layout;

    SpeedAndCleanLinearLayout$3(SpeedAndCleanLinearLayout paramSpeedAndCleanLayout) {
        layout = paramSpeedAndCleanLayout;
    }

    public final void run() {
        layout.scrollView.scrollTo(0, 0);
    }
}
