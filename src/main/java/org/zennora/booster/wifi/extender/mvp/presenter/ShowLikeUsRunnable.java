/*
 * Runs on the UI thread to reveal or hide the like-us prompt, using flags that StartCountRunnable
 * read earlier. It marks the presenter once the prompt is revealed.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import android.view.View;

import org.zennora.booster.wifi.extender.mvp.view.TestResultRelativeLayout;

final class ShowLikeUsRunnable implements Runnable {
    private StartCountRunnable owner;
    private boolean praise;
    private int startCount;
    private boolean showEvaluation;
    private boolean saveToResultPath;

    ShowLikeUsRunnable(StartCountRunnable owner, boolean praise, int startCount, boolean showEvaluation, boolean saveToResultPath) {
        this.owner = owner;
        this.praise = praise;
        this.startCount = startCount;
        this.showEvaluation = showEvaluation;
        this.saveToResultPath = saveToResultPath;
    }

    @Override
    public final void run() {
        // Skipped when already praised or when the evaluation dialog takes this start
        boolean shouldShow = false;
        // For example, count 4 with showEvaluation false gives false, because the evaluation
        // dialog takes that start, while count 4 with showEvaluation true gives true.
        if (!this.praise && (this.startCount != 1 && this.startCount != 4 || this.showEvaluation)) {
            shouldShow = true;
        }

        // Once likeUsShown is set, later runs on the same presenter take the hide branch unless
        // something clears the flag.
        if (shouldShow && this.saveToResultPath && !this.owner.presenter.likeUsShown) {
            TestResultRelativeLayout layout = this.owner.layout;
            layout.likeView.setVisibility(View.VISIBLE);
            layout.likeUsIcon.setVisibility(View.VISIBLE);
            layout.likeUsIcon.startAnimation(layout.likeUsShowAnimation);
            // The layout records the shown state, while the presenter flag guards against showing
            // the prompt again.
            this.owner.layout.setShowLikeUs(true);
            this.owner.presenter.likeUsShown = true;
        } else {
            this.owner.layout.hideLikeUs();
        }

    }

}
