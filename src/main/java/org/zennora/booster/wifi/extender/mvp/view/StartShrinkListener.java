/*
 * Lets the end of a view animation trigger AppWidgetRelativeLayout.shrinkWindmill, gated on the
 * layout's shared bitmaps list. The shrink, and the spread and icon stages that follow it,
 * therefore start from here only once icons have been set.
 */
package org.zennora.booster.wifi.extender.mvp.view;

import android.view.animation.Animation;

import bolts.AppUtils;

//————实现接口方法——————
public final class StartShrinkListener
    implements android.view.animation.Animation.AnimationListener
{

    public final void onAnimationEnd(Animation animation)
    {
        // The windmill shrinks here only when AppUtils.isEmpty(bitmaps) is false. Otherwise this listener
        // starts nothing.
        if(!AppUtils.isEmpty(layout.bitmaps))
        {
            AppWidgetRelativeLayout.shrinkWindmill(layout);
        }
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }

    private AppWidgetRelativeLayout layout;

    public StartShrinkListener(final AppWidgetRelativeLayout parent)
    {
        super();
        layout = parent;
    }
}
