package org.zennora.booster.wifi.extender.mvp.view;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Per-frame update that collapses signalPage while sliding the finish icon and the result text
 * toward their end positions.
 */
public final class TestResultRelativeLayout$3 implements ValueAnimator.AnimatorUpdateListener {
    private TestResultRelativeLayout layout;
    private int startHeight;
    private int endHeight;
    private int iconStartX;
    private int iconEndX;
    private int iconStartY;
    private int resultStartX;
    private int resultEndX;
    private RelativeLayout.LayoutParams textParams;
    private int startTopMargin;
    private int endTopMargin;
    public TestResultRelativeLayout$3(TestResultRelativeLayout layout, int startHeight, int endHeight,
                               int iconStartX, int iconEndX, int iconStartY, int resultStartX,
                               int resultEndX, RelativeLayout.LayoutParams textParams,
                               int startTopMargin, int endTopMargin) {
        this.layout = layout;
        this.startHeight = startHeight;
        this.endHeight = endHeight;
        this.iconStartX = iconStartX;
        this.iconEndX = iconEndX;
        this.iconStartY = iconStartY;
        this.resultStartX = resultStartX;
        this.resultEndX = resultEndX;
        this.textParams = textParams;
        this.startTopMargin = startTopMargin;
        this.endTopMargin = endTopMargin;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // diff runs from 1 at the start to 0 at the end.
        float diff = 1.f - animator.getAnimatedFraction();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.signalPage.getLayoutParams();
        // Height moves from startHeight to endHeight. Example: start 800, end 300, fraction 0.25
        // gives diff 0.75, and 0.75*500+300 = 675.
        params.height = (int) (diff * (startHeight - endHeight)) + endHeight;
        layout.signalPage.setLayoutParams(params);
        // The icon shifts left by up to iconStartX-iconEndX and rises by up to iconStartY, both in
        // full at fraction 1.
        layout.finishIcon.setTranslationX((int) ((iconStartX- iconEndX)*animator.getAnimatedFraction()));
        layout.finishIcon.setTranslationY(-(int) (iconStartY*animator.getAnimatedFraction()));
        layout.signalResultTextContainer.setTranslationX((resultStartX-resultEndX)*animator.getAnimatedFraction());
        // This gives endTopMargin at fraction 0 and startTopMargin at fraction 1. Example: start
        // 40, end 10 moves the margin from 10 to 40.
        textParams.topMargin = (int)(diff*(endTopMargin-startTopMargin))+startTopMargin;
        layout.signalResultTextContainer.setLayoutParams(textParams);
    }
}
