package org.zennora.booster.wifi.extender.mvp.view;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Runs when the signal-page animation ends. It moves signalPage to the top of mainContainer, sizes
 * the fill view, scrolls up and then shows the result.
 */
public final class TestResultRelativeLayout$4 implements Animator.AnimatorListener {
    private TestResultRelativeLayout layout;

    public TestResultRelativeLayout$4(TestResultRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        ((ViewGroup) layout.signalPage.getParent()).removeView(layout.signalPage);
        // signalPage was removed from its parent just above, which addView requires; without that
        // it throws IllegalStateException.
        layout.mainContainer.addView(layout.signalPage, 0);
        // Stretch the fill view over the space left below the result content
        layout.fillView.setVisibility(View.VISIBLE);
        int height = layout.getMeasuredHeight();
        LinearLayout.LayoutParams fillParams = (LinearLayout.LayoutParams) layout.fillView.getLayoutParams();
        if (layout.speedSignal.getVisibility() == View.VISIBLE) {
            fillParams.height = height - layout.resultHint.getMeasuredHeight()
                    - layout.speedSignal.getMeasuredHeight()
                    - layout.adContainer.getMeasuredHeight() - layout.boosterPage.getMeasuredHeight();
        } else {
            fillParams.height = height - layout.resultHint.getMeasuredHeight()
                    - layout.adContainer.getMeasuredHeight() - layout.signalPage.getMeasuredHeight();
        }
        layout.fillView.setLayoutParams(fillParams);

        // Scrolls to the top before the presenter shows the result, so the re-ordered page is seen
        // from its start.
        layout.scrollToTop();

        if (layout.presenter != null) {
            layout.presenter.showResult();
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
