/*
 * Plays the power-boost guide's hand animation as a chain of steps, starting when the animation
 * this listener is attached to ends. First the hand rises three item heights while the scroll view
 * scrolls down by the same amount. Then the hand is placed over the target item with margins and
 * slides left and down onto it. The item is then activated, a click effect grows, and the scroll
 * view fades out. Last, the switch container appears, the hand slides right and up, and the switch
 * text is selected. Each step starts from the previous step's end callback and works on the fields
 * of one PowerBoostGuideLinearLayout, so that layout must already be inflated and measured.
 */
package org.zennora.booster.wifi.extender.mvp.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

/**
 * runs the guide's chained hand animations once the first animation ends
 */
public final class GuideStartListener implements Animator.AnimatorListener {
    /**
     * Source of every view this listener moves; its fields are read directly, not through getters.
     */
    private PowerBoostGuideLinearLayout layout;

    public GuideStartListener(PowerBoostGuideLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Every distance in the chain is a multiple of the target item's measured height, so a
        // zero height (layout not yet measured) makes the hand and the scroll stay in place.
        int hitHeight = layout.hitItem.getMeasuredHeight();
        // With a 100 px item height, the hand's translationY goes from 0 to -300 over 500 ms.
        ObjectAnimator scrollAnimator = ObjectAnimator.ofFloat(
                layout.scrollHand, "translationY", 0, -hitHeight * 3);
        scrollAnimator.setDuration(500);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation != null && animation.getAnimatedValue() != null) {
                    // Mirrors the hand's offset as a downward scroll: an animated value of -150
                    // scrolls the view to y 150, and the final -300 scrolls it to y 300.
                    layout.scrollView.scrollTo(0, -((Float) animation.getAnimatedValue()).intValue());
                }
            }
        });
        scrollAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The later animators restart translationX and translationY from 0, so the margins
                // set below become the hand's new base position.
                layout.scrollHand.clearAnimation();
                FrameLayout.LayoutParams params = new
                        FrameLayout.LayoutParams(layout.scrollHand.getWidth(), layout.scrollHand.getHeight());
                FrameLayout.LayoutParams preParams =
                        (FrameLayout.LayoutParams) layout.scrollHand.getLayoutParams();
                // Puts the hand's left edge so it sits its own width plus the old right margin in
                // from the item's right edge; with a 1000 px item, an 80 px hand and a 40 px right
                // margin, the left margin is 880.
                params.setMargins(layout.hitItem.getMeasuredWidth() -
                        layout.scrollHand.getMeasuredWidth() - preParams.rightMargin, 0, preParams.rightMargin, 0);
                layout.scrollHand.setLayoutParams(params);
                layout.requestLayout();
                int hitHeight = layout.hitItem.getMeasuredHeight();
                // The set's 500 ms duration applies to both child animators, which play together
                // (see the play call below).
                AnimatorSet handAnimatorSet = new AnimatorSet();
                handAnimatorSet.setDuration(500);
                // With a 100 px item and a 90 px hand, the hand moves down 100 + 30 = 130 px while
                // moving 100 px left, ending over the item.
                ObjectAnimator scrollDownAnimator1 = ObjectAnimator.ofFloat(
                        layout.scrollHand, "translationY", 0, hitHeight + layout.scrollHand.getHeight() / 3);
                ObjectAnimator moveLeftAnimator = ObjectAnimator.ofFloat(
                        layout.scrollHand, "translationX", 0, -hitHeight);
                handAnimatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Runs once the hand reaches the item: the activated state shows the item
                        // as tapped.
                        layout.hitItem.setActivated(true);
                        layout.scrollHand.clearAnimation();
                        layout.clickEffect.setVisibility(View.VISIBLE);
                        FrameLayout.LayoutParams effectParams =
                                (FrameLayout.LayoutParams) layout.clickEffect.getLayoutParams();
                        // Places the click effect by a right margin of the hand's measured height
                        // plus a third of its height, for example 90 + 30 = 120 px.
                        effectParams.rightMargin = layout.scrollHand.getMeasuredHeight() + layout.scrollHand.getHeight() / 3;
                        layout.clickEffect.setLayoutParams(effectParams);
                        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(
                                layout.clickEffect, "scaleX", 0, 1.5f);
                        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(
                                layout.clickEffect, "scaleY", 0, 1.5f);
                        AnimatorSet effectAnimatorSet = new AnimatorSet();
                        effectAnimatorSet.setDuration(300);
                        // Both scales grow from 0 to 1.5 at the same time over 300 ms, giving a
                        // ripple that starts as a point.
                        effectAnimatorSet.play(scaleXAnimator).with(scaleYAnimator);
                        effectAnimatorSet.start();
                        // The scroll view fades over the same 300 ms as the ripple; its end
                        // callback swaps in the switch container.
                        ObjectAnimator alphaAnimator =
                                ObjectAnimator.ofFloat(layout.scrollView, "alpha", 1f, 0f);
                        alphaAnimator.setDuration(300);
                        alphaAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Hidden as INVISIBLE, not GONE, so the scroll view keeps its
                                // space and the hand's margins stay valid.
                                layout.scrollView.setVisibility(View.INVISIBLE);
                                layout.switchContainer.setVisibility(View.VISIBLE);

                                int hitHeight = layout.hitItem.getMeasuredHeight();
                                FrameLayout.LayoutParams params = new
                                        FrameLayout.LayoutParams(layout.scrollHand.getWidth(), layout.scrollHand.getHeight());
                                FrameLayout.LayoutParams preParams =
                                        (FrameLayout.LayoutParams) layout.scrollHand.getLayoutParams();
                                // Moves the base position by the same amounts the previous step
                                // translated, left by the item height and down by item height plus
                                // a third of the hand height. With the earlier numbers the margins
                                // become left 780 and top 130, so the next animators can start at
                                // 0 without a jump.
                                params.setMargins(layout.hitItem.getMeasuredWidth() -
                                        layout.scrollHand.getMeasuredWidth() - preParams.rightMargin - hitHeight,
                                        hitHeight + layout.scrollHand.getHeight() / 3, preParams.rightMargin, 0);
                                layout.scrollHand.setLayoutParams(params);
                                layout.requestLayout();
                                // Undoes the previous step's movement: up by 130 px and right by
                                // 100 px in the example, played together over 500 ms.
                                final ObjectAnimator moveUpAnimator = ObjectAnimator.ofFloat(
                                        layout.scrollHand, "translationY", 0, -hitHeight - layout.scrollHand.getHeight() / 3);
                                ObjectAnimator scrollRightAnimator2 = ObjectAnimator.ofFloat(
                                        layout.scrollHand, "translationX", 0, hitHeight);
                                AnimatorSet handAnimatorSet2 = new AnimatorSet();
                                handAnimatorSet2.setDuration(500);
                                handAnimatorSet2.play(scrollRightAnimator2).with(moveUpAnimator);
                                handAnimatorSet2.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // Last step of the chain; selecting the switch text shows
                                        // it turned on.
                                        layout.switchText.setSelected(true);
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                });
                                handAnimatorSet2.start();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        alphaAnimator.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                // The left and down moves run together, so the hand travels diagonally.
                handAnimatorSet.play(moveLeftAnimator).with(scrollDownAnimator1);
                handAnimatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Nothing in the chain runs until this first animator starts; every later step is started
        // from an end callback.
        scrollAnimator.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
