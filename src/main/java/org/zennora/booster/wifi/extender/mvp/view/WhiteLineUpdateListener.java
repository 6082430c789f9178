/*
 * Watches the white line's stretch animator and calls showCurtain once, when its fraction first
 * exceeds 0.75, so the curtain fades in while the line finishes growing.
 */
package org.zennora.booster.wifi.extender.mvp.view;

import android.animation.ValueAnimator;

//————实现接口方法——————
final class WhiteLineUpdateListener
    implements android.animation.ValueAnimator.AnimatorUpdateListener
{

    public final void onAnimationUpdate(ValueAnimator valueAnimator)
    {
        // curtainShowed keeps later frames from starting a second curtain fade.
        if(valueAnimator.getAnimatedFraction() > 0.75D && !curtainShowed)
        {
            curtainShowed = true;
            AppWidgetRelativeLayout.showCurtain(layout);
        }
    }

    private AppWidgetRelativeLayout layout;
    private boolean curtainShowed;

    WhiteLineUpdateListener(AppWidgetRelativeLayout parent)
    {
        super();
        layout = parent;
        curtainShowed = false;
    }
}
