package org.zennora.booster.wifi.extender.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import org.zennora.booster.wifi.extender.mvp.view.SlidingDrawerLayout;

/**
 * A drawer. The first child is the menu and the second the content, which slides right by the
 * drag range (a fraction of the width) to show the menu. A horizontal drag moves the content
 * unless sliding is stopped; open() and close() work either way.
 */
public class DragLayout extends FrameLayout {
    private float dragRange;
    private boolean stopSliding;
    private DragStateListener dragStateListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float downTranslationX;

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragRange(float dragRange) {
        this.dragRange = dragRange;
    }

    public void setStopSliding(boolean stopSliding) {
        this.stopSliding = stopSliding;
    }

    public void setOnDragStateChangeListener(DragStateListener listener) {
        this.dragStateListener = listener;
    }

    public void open() {
        slideTo(getWidth() * this.dragRange);
    }

    public void close() {
        slideTo(0);
    }

    private View getContent() {
        return getChildAt(1);
    }

    /**
     * Animates the content to x and reports the settled state (open when x > 0).
     */
    private void slideTo(final float x) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(getContent(), "translationX", x);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (DragLayout.this.dragStateListener != null) {
                    DragLayout.this.dragStateListener.onDragStateChanged(x > 0);
                }
            }
        });
        animator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.stopSliding) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            this.downX = event.getX();
            this.downY = event.getY();
            this.downTranslationX = getContent().getTranslationX();
            return false;
        }
        float dx = Math.abs(event.getX() - this.downX);
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && dx > this.touchSlop && dx > Math.abs(event.getY() - this.downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.stopSliding) {
            return super.onTouchEvent(event);
        }
        float range = getWidth() * this.dragRange;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            getContent().setTranslationX(Math.max(0, Math.min(range, this.downTranslationX + event.getX() - this.downX)));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The content settles on the nearer side.
            if (getContent().getTranslationX() > range / 2) {
                open();
            } else {
                close();
            }
        }
        return true;
    }

    /**
     * Told when the content settles: it clears the drawer's menu toggle lock and records whether
     * the menu is open.
     */
    public static class DragStateListener {
        private final SlidingDrawerLayout layout;

        public DragStateListener(SlidingDrawerLayout layout) {
            this.layout = layout;
        }

        public void onDragStateChanged(boolean opened) {
            this.layout.menuOpened = opened;
            this.layout.menuToggleLocked = false;
        }
    }
}
