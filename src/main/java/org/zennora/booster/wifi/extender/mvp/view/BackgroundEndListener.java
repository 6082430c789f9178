/*
 * Hands off from the background animation to the windmill. When the background image's animation
 * ends, it shows windmillImage and starts the layout's rotateAnimations, the pop-and-spin set, on
 * it. It keeps the layout passed to its constructor.
 */
package org.zennora.booster.wifi.extender.mvp.view;

import android.view.View;
import android.view.animation.Animation;

//————实现接口方法——————
public final class BackgroundEndListener
    implements android.view.animation.Animation.AnimationListener
{

    public final void onAnimationEnd(Animation animation)
    {
        // The background animation is cleared before the windmill starts its endless spin.
        layout.bgImage.clearAnimation();
        layout.windmillImage.setVisibility(View.VISIBLE);
        layout.windmillImage.startAnimation(layout.rotateAnimations);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }

    private AppWidgetRelativeLayout layout;

    public BackgroundEndListener(final AppWidgetRelativeLayout parent)
    {
        super();
        layout = parent;
    }
}
