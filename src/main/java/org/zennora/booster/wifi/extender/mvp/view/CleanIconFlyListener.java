/*
 * Ends one clean icon's flight and starts the next. When the icon's animation ends, it hides that
 * icon and calls flyNextCleanIcon with the same shared list, so the chain moves on one icon at a
 * time.
 */
package org.zennora.booster.wifi.extender.mvp.view;

import android.view.View;
import android.view.animation.Animation;

import java.util.List;

//————实现接口方法——————
final class CleanIconFlyListener
    implements android.view.animation.Animation.AnimationListener
{

    public final void onAnimationEnd(Animation animation)
    {
        // The done flag makes the hand-off run once even if onAnimationEnd is delivered twice; a
        // second call would otherwise take another icon off the list.
        if(!done)
        {
            done = true;
            view.clearAnimation();
            // INVISIBLE keeps the icon's space, so the remaining icons keep their getLeft values
            // for their own fly offsets.
            view.setVisibility(View.INVISIBLE);
            AppWidgetRelativeLayout.flyNextCleanIcon(layout, items);
        }
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }

    private AppWidgetRelativeLayout layout;
    private List<View> items;
    private boolean done;
    private View view;

    CleanIconFlyListener(AppWidgetRelativeLayout parent, View view, List<View> items)
    {
        super();
        layout = parent;
        this.view = view;
        this.items = items;
        done = false;
    }
}
