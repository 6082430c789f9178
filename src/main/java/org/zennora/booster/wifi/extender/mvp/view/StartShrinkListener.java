package org.zennora.booster.wifi.extender.mvp.view;

import android.view.animation.Animation;

import bolts.a$1;

//————实现接口方法——————
public final class StartShrinkListener
    implements android.view.animation.Animation.AnimationListener
{

    public final void onAnimationEnd(Animation animation)
    {
        // The windmill shrinks here only when a$1.a(bitmaps) is false. Otherwise this listener
        // starts nothing.
        if(!a$1.a(layout.bitmaps))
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
