package org.zennora.booster.wifi.extender.mvp.view;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Runs when the booster-page animation ends. It moves boosterPage to the top of mainContainer,
 * sizes the fill view, and then lets the presenter show the result.
 */
public final class TestResultRelativeLayout$2 implements Animator.AnimatorListener {
    private TestResultRelativeLayout layout;

    public TestResultRelativeLayout$2(TestResultRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        ((ViewGroup) layout.boosterPage.getParent()).removeView(layout.boosterPage);
        // The view was detached from its old parent just above; addView throws
        // IllegalStateException if the child still has a parent.
        layout.mainContainer.addView(layout.boosterPage, 0);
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
        // showResult runs only after the page is re-parented and the fill view is sized.
        if (layout.presenter != null) {
            layout.presenter.showResult();
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // Making speedSignal visible at the start means the fill calculation at the end takes the
        // booster branch.
        layout.speedSignal.setVisibility(View.VISIBLE);
    }
}
