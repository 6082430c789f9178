/*
 * Collapses the result layout into a 140dp band over 600 ms, using one of two animations picked by
 * type. Each branch first reads measured sizes and positions and pins the moving views to explicit
 * margins. It then starts a ValueAnimator whose update listener receives every start and target
 * value as a constructor argument, and whose end listener receives the layout. Any type other than
 * "signal" or "booster", including null, does nothing.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import bolts.AppUtils;

import org.zennora.booster.wifi.extender.mvp.view.TestResultRelativeLayout.BoosterPageEndListener;
import org.zennora.booster.wifi.extender.mvp.view.TestResultRelativeLayout.BoosterPageUpdateListener;
import org.zennora.booster.wifi.extender.mvp.view.TestResultRelativeLayout.SignalPageEndListener;
import org.zennora.booster.wifi.extender.mvp.view.TestResultRelativeLayout.SignalPageUpdateListener;
import org.zennora.booster.wifi.extender.mvp.view.TestResultRelativeLayout;

/**
 * Animates the result layout into its collapsed form for the "signal" or "booster" result.
 */
public final class ResultAnimationRunnable implements Runnable {
    private TestResultRelativeLayout layout;
    private String type;

    public ResultAnimationRunnable(TestResultRelativeLayout layout, String type) {
        this.layout = layout;
        this.type = type;
    }

    @Override
    public final void run() {

        // The measured sizes and positions read below are 0 until the views have been laid out, so
        // run must be called after a layout pass.
        int layoutHeight;
        RelativeLayout.LayoutParams meterParams;
        if (TextUtils.equals(type, "signal")) {
            layoutHeight = layout.getMeasuredHeight();
            int collapsedHeight = (int) AppUtils.dpToPx(layout.getContext(), 140.0F);
            int iconLeft = layout.finishIcon.getLeft();
            int startMargin = (int) AppUtils.dpToPx(layout.getContext(), 16.0F);
            int iconHeight = layout.finishIcon.getMeasuredHeight();
            // Centres the icon vertically in the collapsed band; at density 2, 140dp is 280px, and
            // an 80px icon gives (280 - 80) / 2 = 100.
            int iconTop = (collapsedHeight - iconHeight) / 2;
            // The animated value only goes from 0 to 1; the real ranges come from the values
            // passed to the listener.
            ValueAnimator animator = ValueAnimator.ofInt(0, 1);
            animator.setInterpolator(new DecelerateInterpolator());
            int textHeight = layout.signalResultTextContainer.getMeasuredHeight();
            int textTop = layout.signalResultTextContainer.getTop();
            int textTargetTop = (int) AppUtils.dpToPx(layout.getContext(), 16.0F);
            int textLeft = layout.signalResultTextContainer.getLeft();
            int iconWidth = layout.finishIcon.getWidth();
            int iconRight = startMargin + iconWidth;
            // The text goes to the right of the icon with a 4dp gap; at density 2 with an 80px
            // icon, that is 32 + 80 + 8 = 120px.
            int textTargetLeft = iconRight + (int) AppUtils.dpToPx(layout.getContext(), 4.0F);
            RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) layout.signalResultTextContainer.getLayoutParams();
            // Pins the current height and top as explicit values and drops the BELOW rule.
            // From then on topMargin alone places the container, so animating it moves it.
            textParams.height = textHeight;
            textParams.topMargin = layout.signalResultTextContainer.getTop();
            textParams.addRule(RelativeLayout.BELOW, 0);
            layout.signalResultTextContainer.setLayoutParams(textParams);
            animator.addUpdateListener(new SignalPageUpdateListener(layout, layoutHeight, collapsedHeight, startMargin, iconLeft, iconTop, textTargetLeft, textLeft, textParams, textTargetTop, textTop));
            animator.addListener(new SignalPageEndListener(layout));
            // Both branches use the same 600 ms duration. The signal branch decelerates and the
            // booster branch is linear.
            animator.setDuration(600L);
            animator.start();

        } else if (TextUtils.equals(type, "booster")) {
            layoutHeight = layout.getMeasuredHeight();
            int collapsedHeight = (int) AppUtils.dpToPx(layout.getContext(), 140.0F);
            // The meter shrinks from its measured size to a 70dp square.
            int meterTargetHeight = (int) AppUtils.dpToPx(layout.getContext(), 70.0F);
            int meterTargetWidth = (int) AppUtils.dpToPx(layout.getContext(), 70.0F);
            int meterHeight = layout.meterContainer.getMeasuredHeight();
            int meterWidth = layout.meterContainer.getMeasuredWidth();
            RelativeLayout.LayoutParams hintParams = (RelativeLayout.LayoutParams) layout.resultHintValue.getLayoutParams();
            hintParams.height = layout.resultHintValue.getMeasuredHeight();
            // The hint is first pinned at its own top, then moved under the meter below.
            hintParams.topMargin = layout.resultHintValue.getTop();
            hintParams.addRule(RelativeLayout.BELOW, 0);
            meterParams = (RelativeLayout.LayoutParams) layout.meterContainer.getLayoutParams();
            // Drops CENTER_IN_PARENT and copies the current left and top into the margins.
            // The meter stays where it is on screen and margin animation starts from there.
            meterParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            meterParams.leftMargin = layout.meterContainer.getLeft();
            meterParams.topMargin = layout.meterContainer.getTop();
            int meterLeft = layout.meterContainer.getLeft();
            int meterTop = layout.meterContainer.getTop();
            int margin = (int) AppUtils.dpToPx(layout.getContext(), 16.0F);
            float textSize = layout.resultValue.getTextSize();
            // The result text shrinks from its current pixel size to the pixel size of 2sp.
            float endTextSize = AppUtils.spToPx(layout.getContext(), 2.0F);
            layout.meterContainer.setLayoutParams(meterParams);
            // getLeft and getTop still return the positions from the last layout pass, because
            // setLayoutParams only asks for a new layout; they equal meterLeft and meterTop.
            hintParams.leftMargin = layout.meterContainer.getLeft();
            // Puts the hint directly under the meter; a meter at top 300 with height 200 gives a
            // topMargin of 500.
            hintParams.topMargin = layout.meterContainer.getTop() + layout.meterContainer.getMeasuredHeight();
            hintParams.addRule(RelativeLayout.BELOW, 0);
            int hintTop = hintParams.topMargin;
            int hintMargin = (int) AppUtils.dpToPx(layout.getContext(), 16.0F);
            int hintLeft = hintParams.leftMargin;
            ValueAnimator animator = ValueAnimator.ofInt(0, 1);
            animator.setInterpolator(new LinearInterpolator());

            // The last argument is the x just right of the collapsed meter; at density 2 it is 32
            // + 140 = 172px.
            animator.addUpdateListener(new BoosterPageUpdateListener(layout, layoutHeight, collapsedHeight, meterParams, meterLeft, margin, meterTop, textSize, endTextSize, meterHeight, meterTargetHeight, meterWidth, meterTargetWidth, hintParams, hintTop, hintMargin, hintLeft, margin + meterTargetWidth));
            animator.addListener(new BoosterPageEndListener(layout));
            animator.setDuration(600L);
            animator.start();
        }

    }

}
