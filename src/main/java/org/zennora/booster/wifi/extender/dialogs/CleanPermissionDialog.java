/*
 * Shows a permission guide dialog with two choices and a short two-phase animation. Pressing the
 * power-boost button or the common-boost view dismisses the dialog and runs the matching listener;
 * cancelling runs the cancel listener. After a delay, a click-effect view pulses on the guide
 * item. When that ends, a hand slides across to a switch and the switch turns selected. The three
 * handlers share the actionTaken flag and the two animators. actionTaken stops a cancel from being
 * reported after a button action; the animators are what each handler stops.
 */
package org.zennora.booster.wifi.extender.dialogs;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

public final class CleanPermissionDialog extends Dialog {

    private Button powerBoostButton;
    TextView commonBoostView;

    FrameLayout guideHitItem;
    private View clickEffectView;
    FrameLayout switchContainer;
    ImageView scrollHand;
    TextView guideSwitch;
    View.OnClickListener positiveListener;
    View.OnClickListener negativeListener;
    DialogInterface.OnCancelListener cancelListener;
    // ui animation
    AnimatorSet animatorSet;
    /**
     * Stays null until the click effect finishes, because the end callback of animatorSet creates
     * it; every cancel path checks for null for this reason.
     */
    ObjectAnimator scrollAnimator;
    /**
     * Becomes true only when a button's listener is non-null and is about to run; the cancel
     * handler reads it and skips cancelListener once it is true.
     */
    boolean actionTaken;

    /**
     * Any of the three listeners may be null; each handler in onCreate checks its listener before
     * using it.
     */
    public CleanPermissionDialog(Activity context, View.OnClickListener positiveListener, View.OnClickListener negativeListener, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.OverlayDialog);
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
        this.cancelListener = cancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_clean_permission);
        powerBoostButton = findViewById(R.id.clean_dialog_power_boost_btn);
        commonBoostView = findViewById(R.id.clean_dialog_common_boost);
        guideHitItem = findViewById(R.id.clean_dialog_guide_boost_hit_item);
        switchContainer = findViewById(R.id.clean_dialog_switch_container);
        scrollHand = findViewById(R.id.clean_dialog_guide_scroll_hand);
        clickEffectView = findViewById(R.id.clean_dialog_guide_item_click_effect);

        guideSwitch = findViewById(R.id.clean_dialog_guide_switch);
        animatorSet = new AnimatorSet();

        // dismiss() comes before the listener, so the dialog is already closing while the listener
        // runs.
        powerBoostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (positiveListener != null) {
                    // The flag is set before the callback, so a cancel that arrives later cannot
                    // also report through cancelListener.
                    actionTaken = true;
                    positiveListener.onClick(v);
                    // Cancelling an Animator also delivers its end callback. If the click effect
                    // is still running, this cancel can create and start scrollAnimator, and the
                    // next lines then cancel that animator too.
                    animatorSet.cancel();
                    if (scrollAnimator != null) {
                        scrollAnimator.cancel();
                    }
                }
            }
        });

        commonBoostView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (negativeListener != null) {
                    actionTaken = true;
                    negativeListener.onClick(v);
                    animatorSet.cancel();
                    if (scrollAnimator != null) {
                        scrollAnimator.cancel();
                    }
                }
            }
        });

        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Reports a cancel only when no button action has run; the animations are stopped
                // only inside this branch.
                if (cancelListener != null && !actionTaken) {
                    cancelListener.onCancel(dialog);
                    animatorSet.cancel();
                    if (scrollAnimator != null) {
                        scrollAnimator.cancel();
                    }
                }
            }
        });

        // The guide starts after the 300 ms postDelayed, not right away in onCreate.
        ToastUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first phase hides the switch row and shows the item that gets tapped, so
                // only one of the two guide areas is visible at a time.
                switchContainer.setVisibility(View.GONE);
                guideHitItem.setVisibility(View.VISIBLE);
                clickEffectView.setVisibility(View.VISIBLE);
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(clickEffectView, "scaleX", 0.0f, 1.0f);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(clickEffectView, "scaleY", 0.0f, 1.0f);
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(clickEffectView, "alpha", 1.0f, 0.0f);
                // The set runs for 500 ms. The effect view grows from 0 to full size while fading
                // from opaque to transparent, which gives a ripple-like tap.
                animatorSet.setDuration(500);
                animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator);
                animatorSet.start();
                // The listener is added after start(), so its empty onAnimationStart is not
                // reached for this run. The end callback still fires, when the set ends or is
                // cancelled.
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        guideHitItem.setVisibility(View.GONE);
                        switchContainer.setVisibility(View.VISIBLE);
                        // The hand moves by the gap between the two views' left edges. For
                        // example, a switch left of 300 px and a hand left of 40 px give a slide
                        // from 0 to 260 px.
                        scrollAnimator = ObjectAnimator.ofFloat(scrollHand, "translationX", 0.0f, guideSwitch.getLeft() - scrollHand.getLeft());
                        scrollAnimator.setDuration(500);
                        scrollAnimator.start();
                        scrollAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The switch shows as selected only after the hand has arrived.
                                // This also happens when scrollAnimator is cancelled, since cancel
                                // delivers the end callback.
                                guideSwitch.setSelected(true);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        }, 300);
    }

    /**
     * Holds the same three listeners that the constructor takes, as plain public fields.
     */
    public static final class Builder {
        public View.OnClickListener positiveListener;
        public View.OnClickListener negativeListener;
        public DialogInterface.OnCancelListener cancelListener;
    }
}
