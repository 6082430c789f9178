/*
 * Starts the clean-icon stage by calling showCleanIcons when the curtain's fade-in animator ends;
 * cancel, repeat and start events are ignored.
 */
package org.zennora.booster.wifi.extender.mvp.view;

import android.animation.Animator;

//————实现接口方法——————
final class CurtainEndListener
    implements android.animation.Animator.AnimatorListener
{

    public final void onAnimationCancel(Animator animator)
    {
    }

    /**
     * Animator also calls onAnimationEnd after a cancel, so a cancelled fade still starts the
     * icons.
     */
    public final void onAnimationEnd(Animator animator)
    {
        layout.showCleanIcons();
    }

    public final void onAnimationRepeat(Animator animator)
    {
    }

    public final void onAnimationStart(Animator animator)
    {
    }

    private AppWidgetRelativeLayout layout;

    CurtainEndListener(AppWidgetRelativeLayout parent)
    {
        super();
        layout = parent;
    }
}
