package org.zennora.booster.wifi.extender.mvp.view;

import android.animation.Animator;
import android.view.View;
import android.widget.RelativeLayout;

import org.zennora.booster.wifi.extender.R;

public final class SpeedAndCleanLinearLayout$5 implements Animator.AnimatorListener {
    private SpeedAndCleanLinearLayout layout;

    public SpeedAndCleanLinearLayout$5(SpeedAndCleanLinearLayout paramSpeedAndCleanLayout) {
        layout = paramSpeedAndCleanLayout;
    }

    /**
     * The cloud starts from its collapsed height with the plain wave background, the reverse of
     * the result animation's start.
     */
    public final void onAnimationStart(Animator paramAnonymousAnimator) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.cloudView.getLayoutParams();
        layoutParams.height = layout.minCloudHeight;
        layoutParams.bottomMargin = 0;
        layout.cloudView.setLayoutParams(layoutParams);
        layout.cloudView.setBackgroundResource(R.drawable.water_wave_icon);
    }

    /**
     * Puts the panel back at index 1 of this layout, detaching it from moveParentLayout first
     * because a view can have one parent only. The state helper starts the new test last, once
     * the layout is restored.
     */
    public final void onAnimationEnd(Animator paramAnonymousAnimator) {
        layout.hintText.setVisibility(View.VISIBLE);
        layout.speedText.setText("");
        if (layout.moveParentLayout.getChildAt(0).equals((layout.speedLayout))) {
            layout.moveParentLayout.removeView(layout.speedLayout);
        }
        if (!layout.getChildAt(1).equals(layout.speedLayout)) {
            layout.addView(layout.speedLayout, 1);
        }
        if (layout.presenter != null) {
            if (layout.presenter.wifiPresenter != null) {
                layout.presenter.wifiPresenter.disableSliding();
            }
            if (layout.presenter.stateHelper != null) {
                layout.presenter.stateHelper.refresh(true);
            }
        }
    }

    public final void onAnimationCancel(Animator paramAnonymousAnimator) {
    }

    public final void onAnimationRepeat(Animator paramAnonymousAnimator) {
    }
}
