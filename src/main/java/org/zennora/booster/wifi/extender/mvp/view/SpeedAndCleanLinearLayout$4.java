package org.zennora.booster.wifi.extender.mvp.view;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import bolts.AppUtils;

/**
 * Update listener for the reversed, reset animation. p runs from 0 to 1, so the panel grows from
 * endHeight back to measuredHeight, the meter grows from meterBaseHeight, and the text and margins
 * return to their expanded sizes. It reads fields that only runResultAnimation assigns, so that
 * method must have run first.
 */
public final class SpeedAndCleanLinearLayout$4 implements ValueAnimator.AnimatorUpdateListener {
    private SpeedAndCleanLinearLayout layout;

    public SpeedAndCleanLinearLayout$4(SpeedAndCleanLinearLayout paramSpeedAndCleanLayout) {
        layout = paramSpeedAndCleanLayout;
    }

    public final void onAnimationUpdate(ValueAnimator paramAnonymousValueAnimator) {
        float p = paramAnonymousValueAnimator.getAnimatedFraction();
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) layout.speedLayout.getLayoutParams();
        layoutParams2.height = (int) (layout.endHeight + (layout.measuredHeight - layout.endHeight) * p);
        layout.speedLayout.setLayoutParams(layoutParams2);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) layout.meterViewContainer.getLayoutParams();
        layoutParams3.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams3.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layout.meterViewContainer.setLayoutParams(layoutParams3);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.meterView.getLayoutParams();
        layoutParams.height = (int) (layout.meterBaseHeight + Math.abs(layout.meterDelta) * p);
        layout.meterView.setLayoutParams(layoutParams);
        layout.speedText.setTextSize((int) (20 + 4 * p));
        RelativeLayout.LayoutParams layoutParamsSsid = (RelativeLayout.LayoutParams) layout.ssidText.getLayoutParams();
        layoutParamsSsid.topMargin = (int) (AppUtils.dpToPx(layout.getContext(), 10) * p);
        layoutParamsSsid.bottomMargin = (int) (AppUtils.dpToPx(layout.getContext(), 10) * p);
        layout.ssidText.setTextSize((int) (14 + 4 * p));
        layout.ssidText.setLayoutParams(layoutParamsSsid);
    }
}
