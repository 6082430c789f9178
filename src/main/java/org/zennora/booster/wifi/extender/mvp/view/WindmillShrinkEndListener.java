package org.zennora.booster.wifi.extender.mvp.view;

import android.animation.Animator;
import android.view.View;

import bolts.AppUtils;

//————实现接口方法——————
final class WindmillShrinkEndListener
    implements android.animation.Animator.AnimatorListener
{

    public final void onAnimationCancel(Animator animator)
    {
    }

    public final void onAnimationEnd(Animator animator)
    {
        // The shrunk windmill is made GONE, so it stops taking layout space. Depending on
        // AppUtils.isEmpty(bitmaps), either the result shows or the icons spread.
        layout.windmillLayout.setVisibility(View.GONE);
        if(AppUtils.isEmpty(layout.bitmaps))
        {
            layout.showResult();
        } else
        {
            AppWidgetRelativeLayout.spreadIcons(layout);
        }
    }

    public final void onAnimationRepeat(Animator animator)
    {
    }

    public final void onAnimationStart(Animator animator)
    {
    }

    private AppWidgetRelativeLayout layout;

    WindmillShrinkEndListener(AppWidgetRelativeLayout parent)
    {
        super();
        layout = parent;
    }
}
