/*
 * Wraps one child view and, when a Back key passes through, has the owning activity's sliding
 * presenter disable sliding before normal dispatch continues.
 */
package org.zennora.booster.wifi.extender.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.zennora.booster.wifi.extender.activity.SlidingActivity;

public final class KeyInterceptFrameLayout extends FrameLayout {
    private SlidingActivity activity;

    public KeyInterceptFrameLayout(Context context, View view, SlidingActivity activity) {
        super(context);
        this.activity = activity;
        addView(view);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The presenter call needs the activity, its presenter and the presenter's view all to
            // be non-null; otherwise Back is dispatched unchanged.
            if (!(this.activity == null || this.activity.slidingPresenter == null)) {
                if (this.activity.slidingPresenter.view != null) {
                    this.activity.slidingPresenter.disableSliding();
                }
            }
            return super.dispatchKeyEvent(keyEvent);
        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            return super.dispatchKeyEvent(keyEvent);
        } else {
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                return super.dispatchKeyEvent(keyEvent);
            }
            // Every key code, Back included, ends in the standard dispatch, so this method never
            // consumes an event itself.
            return super.dispatchKeyEvent(keyEvent);
        }
    }
}
