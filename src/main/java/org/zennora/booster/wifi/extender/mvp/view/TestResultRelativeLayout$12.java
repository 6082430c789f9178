package org.zennora.booster.wifi.extender.mvp.view;

import android.animation.ValueAnimator;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Per-frame update that shrinks boosterPage and scales the meter, result text and hint position
 * from their start values to their end values together.
 */
public final class TestResultRelativeLayout$12 implements ValueAnimator.AnimatorUpdateListener {
    private TestResultRelativeLayout layout;
    private int startHeight;
    private int endHeight;
    private RelativeLayout.LayoutParams meterParams;
    private int startLeftMargin;
    private int endLeftMargin;
    private int topMargin;
    private float startTextSize;
    private float endTextSize;
    private int startMeterHeight;
    private int endMeterHeight;
    private int startMeterWidth;
    private int endMeterWidth;
    private RelativeLayout.LayoutParams hintParams;
    private int startHintTopMargin;
    private int endHintTopMargin;
    private int startHintLeftMargin;
    private int endHintLeftMargin;
    public TestResultRelativeLayout$12(TestResultRelativeLayout layout, int startHeight, int endHeight,
                                RelativeLayout.LayoutParams meterParams, int startLeftMargin,
                                int endLeftMargin, int topMargin, float startTextSize,
                                float endTextSize, int startMeterHeight,
                                int endMeterHeight, int startMeterWidth,
                                int endMeterWidth, RelativeLayout.LayoutParams hintParams,
                                int startHintTopMargin, int endHintTopMargin,
                                int startHintLeftMargin, int endHintLeftMargin) {
        this.layout = layout;
        this.startHeight = startHeight;
        this.endHeight = endHeight;
        this.meterParams = meterParams;
        this.startLeftMargin = startLeftMargin;
        this.endLeftMargin = endLeftMargin;
        this.topMargin = topMargin;
        this.startTextSize = startTextSize;
        this.endTextSize = endTextSize;
        this.startMeterHeight = startMeterHeight;
        this.endMeterHeight = endMeterHeight;
        this.startMeterWidth = startMeterWidth;
        this.endMeterWidth = endMeterWidth;
        this.hintParams = hintParams;
        this.startHintTopMargin = startHintTopMargin;
        this.endHintTopMargin = endHintTopMargin;
        this.startHintLeftMargin = startHintLeftMargin;
        this.endHintLeftMargin = endHintLeftMargin;
        System.currentTimeMillis();
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        System.currentTimeMillis();
        // diff is 1 at the start and 0 at the end, so each value below is start at fraction 0 and
        // end at fraction 1.
        float diff = 1.f-animator.getAnimatedFraction();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.boosterPage.getLayoutParams();
        // Example: start 900, end 400, fraction 0.5 gives diff 0.5 and a height of 0.5*500+400 =
        // 650.
        params.height = (int)(diff*(startHeight - endHeight)) +endHeight;
        layout.boosterPage.setLayoutParams(params);

        // Resetting the container to WRAP_CONTENT each frame lets it follow the meterView size set
        // further down.
        meterParams.width=ViewGroup.LayoutParams.WRAP_CONTENT;
        meterParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        meterParams.leftMargin = (int) (diff*(startLeftMargin - endLeftMargin)) + endLeftMargin;
        // The top margin has no end value and shrinks to 0 as diff reaches 0.
        meterParams.topMargin = (int) (diff*topMargin);
        layout.meterContainer.setLayoutParams(meterParams);
        // The size is in pixels, not sp. Example: 120 px to 60 px at fraction 0.5 gives 90 px.
        layout.resultValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, diff*(startTextSize-endTextSize)+endTextSize);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.meterView.getLayoutParams();
        // The int cast truncates, so intermediate meter sizes can fall up to 1 px short of the
        // exact interpolation.
        layoutParams.height = (int) (diff*(startMeterHeight-endMeterHeight))+endMeterHeight;
        layoutParams.width = (int) (diff*(startMeterWidth-endMeterWidth))+endMeterWidth;
        layout.meterView.setLayoutParams(layoutParams);
        hintParams.topMargin = (int) (diff*(startHintTopMargin-endHintTopMargin))+endHintTopMargin;
        hintParams.leftMargin = (int) (diff*(startHintLeftMargin-endHintLeftMargin))+endHintLeftMargin;
        layout.resultHintValue.setLayoutParams(hintParams);
    }


}
