/*
 * Gives the lock screen a slide-to-close control: dragging the move text shifts the move layout
 * horizontally, following the finger's raw x position. On release, a layout that has moved less
 * than half the screen width goes back to x 0. Otherwise it slides out by another half width, and
 * the presenter is asked to finish the activity. The drag state lives in fields that are set on
 * touch down and reset on every release, so each gesture starts fresh.
 */
package org.zennora.booster.wifi.extender.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.GarleVan.ads.AdAdapter;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.base.core.Presenter;
import org.zennora.booster.wifi.extender.base.mvp.view.BaseView;
import org.zennora.booster.wifi.extender.mvp.presenter.LockScreenPresenter;

/**
 * locker main page layout
 */
public class LockScreenRelativeLayout extends RelativeLayout implements View.OnClickListener, BaseView {

    RelativeLayout moveLayout;
    /**
     * Set through setPresenter; while it is null, a slide-out still animates but nothing finishes
     * the activity.
     */
    LockScreenPresenter presenter;
    /**
     * Threshold and slide-out distance, both half the display width in pixels.
     */
    int halfWidth = 0;
    private TextView moveText;
    /**
     * Raw screen x of the finger at touch down; drag offsets are measured from it.
     */
    private float touchStartX = 0;
    private float layoutStartX = 0;
    /**
     * Last x the layout reached during the drag, used as its position on release.
     */
    private float lastX = 0;
    /**
     * True only between a down and the following up, so move events without a recorded down are
     * ignored.
     */
    private boolean dragging;
    private int dragOffset;


    public LockScreenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        moveLayout = findViewById(R.id.activity_look_screen_move_bg);
        moveText = findViewById(R.id.activity_look_screen_move_text);
        moveText.setOnTouchListener(touchListener);
        // A 1080 px wide display gives 540 for both the threshold and the slide distance.
        halfWidth = getContext().getResources().getDisplayMetrics().widthPixels / 2;
    }

    public void setFacebookNativeAd(AdAdapter nativeAd) {
    }

    @Override
    public void setPresenter(Presenter presenter) {
        // The cast means any presenter other than a LockScreenPresenter throws ClassCastException
        // here.
        this.presenter = (LockScreenPresenter) presenter;
    }

    public View getView() {
        return this;
    }

    @Override
    public void onClick(View v) {
        if (presenter != null) {
            switch (v.getId()) {
                default:
                    break;
            }
        }
    }

    private View.OnTouchListener touchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Records where both the layout and the finger started, so moves are applied
                    // as offsets and the layout does not jump to the finger.
                    layoutStartX = moveLayout.getX();
                    dragging = true;
                    touchStartX = event.getRawX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (dragging) {
                        // Raw coordinates are used because the touched text moves with the layout;
                        // for a start at 200 and a finger at 350, the offset is 150 and the layout
                        // goes to 0 + 150.
                        dragOffset = (int) (event.getRawX() - touchStartX);
                        if (v.getX() >= 0) {
                            moveLayout.setX((int) (layoutStartX + dragOffset));
                            // Clamps the left side only, so dragging left stops at x 0 while
                            // dragging right is not limited.
                            if (moveLayout.getX() < 0) {
                                moveLayout.setX(0);
                            }
                            lastX = moveLayout.getX();
                        }
                        break;
                    }
                    // Returns false for a move that has no preceding down, so this listener does
                    // not consume it.
                    return false;

                case MotionEvent.ACTION_UP:
                    if (dragging) {

                        // If the finger never moved, lastX is still 0, so the layout is placed at
                        // 0 and takes the snap-back branch.
                        moveLayout.setX(lastX);
                        moveLayout.setY(0);

                        // released before half the width: snap back, otherwise slide out and close
                        if (lastX < halfWidth) {
                            // This loop runs within a single event callback, so the net effect is
                            // that the layout ends at x 0.
                            for (int x = halfWidth; x >= 0; x--) {
                                moveLayout.setX(x);
                            }
                        } else {

                            // Slides 300 ms to the right by half the width, starting from the
                            // current position; the TranslateAnimation only moves the drawing, not
                            // the view's x.
                            TranslateAnimation translateAnimation = new TranslateAnimation(0, halfWidth, 0, 0);
                            translateAnimation.setDuration(300);
                            translateAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {

                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // The animation does not fill after, so x is set explicitly
                                    // to where the slide ended before the activity is finished.
                                    moveLayout.setX(moveLayout.getX() + halfWidth);
                                    moveLayout.setY(0);
                                    if (presenter != null) {
                                        presenter.finishActivity();
                                    }
                                }
                            });
                            moveLayout.startAnimation(translateAnimation);
                        }
                    }
                    // Reset whether or not a drag was active, ready for the next down event.
                    dragging = false;
                    touchStartX = 0;
                    layoutStartX = 0;
                    dragOffset = 0;
                    lastX = 0;
                    break;

                default:
                    break;
            }
            // Returning true consumes the down event, which is what lets the following move and up
            // events reach this listener.
            return true;
        }
    };
}
