/*
 * Starts the shortcut result reveal. It hides the ad and windmill images, shows the background and
 * runs its scale animation. BackgroundEndListener is attached to the scale animation and
 * StartShrinkListener to the rotate animation.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import android.view.View;

import org.zennora.booster.wifi.extender.mvp.view.AppWidgetRelativeLayout;
import org.zennora.booster.wifi.extender.mvp.view.BackgroundEndListener;
import org.zennora.booster.wifi.extender.mvp.view.StartShrinkListener;

final class ShowLayoutRunnable implements Runnable {

    private AppWidgetRelativeLayout layout;

    ShowLayoutRunnable(AppWidgetRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        layout.adLayout.setVisibility(View.GONE);
        layout.windmillImage.setVisibility(View.GONE);
        layout.bgImage.setVisibility(View.VISIBLE);
        layout.bgImage.startAnimation(layout.scaleAnimations);
        // Set on the UI thread right after startAnimation, so it is in place before the
        // animation's callbacks arrive.
        layout.scaleAnimations.setAnimationListener(new BackgroundEndListener(layout));
        layout.rotateAnimations.setAnimationListener(new StartShrinkListener(layout));
    }
}
