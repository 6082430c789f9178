/*
 * Watches the left icon's spread animator and starts the white line once, as soon as its progress
 * passes a quarter.
 */
package org.zennora.booster.wifi.extender.mvp.view;

import android.animation.ValueAnimator;

//————实现接口方法——————
final class IconSpreadUpdateListener
    implements android.animation.ValueAnimator.AnimatorUpdateListener
{

    public final void onAnimationUpdate(ValueAnimator valueAnimator)
    {
        // The fraction is read from the animator each frame; the flag keeps later frames above
        // 0.25 from starting the line again.
        if(valueAnimator.getAnimatedFraction() > 0.25D && !whiteLineShowed)
        {
            whiteLineShowed = true;
            AppWidgetRelativeLayout.showWhiteLine(layout);
        }
    }

    private AppWidgetRelativeLayout layout;
    private boolean whiteLineShowed;

    IconSpreadUpdateListener(AppWidgetRelativeLayout parent)
    {
        super();
        layout = parent;
        whiteLineShowed = false;
    }
}
