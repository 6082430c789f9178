/*
 * Runs on the UI thread when the stored start count is 1 or 4: it hides the like-us prompt, opens
 * EvaluationActivity with that count, logs an analytics event for that count, then hands
 * SaveFlagsRunnable to the thread pool to persist flags. StartCountRunnable creates it and only
 * posts it while neither show_evaluation_actiivty nor start_count_reach is set.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import bolts.AppUtils;

import org.zennora.booster.wifi.extender.activity.EvaluationActivity;
import org.zennora.booster.wifi.extender.manager.AnalyticsLogger;
import org.zennora.booster.wifi.extender.utils.ThreadPool;

final class EvaluationDialogRunnable implements Runnable {
    private int startCount;
    private StartCountRunnable owner;

    EvaluationDialogRunnable(StartCountRunnable owner, int startCount) {
        this.owner = owner;
        this.startCount = startCount;
    }

    @Override
    public final void run() {
        // The evaluation dialog is only offered on the first and fourth start
        if (this.startCount == 1 || this.startCount == 4) {
            this.owner.layout.hideLikeUs();
            EvaluationActivity.start(AppUtils.getActivity(this.owner.layout), this.startCount);
            if (this.startCount == 1) {
                AnalyticsLogger.getInstance();
                AnalyticsLogger.logEvent("dialogue_first_times_show");
            } else if (this.startCount == 4) {
                AnalyticsLogger.getInstance();
                AnalyticsLogger.logEvent("dialogue_fourth_times_show");
            }

            // SaveFlagsRunnable sets show_evaluation_actiivty to true, so StartCountRunnable stops
            // posting this runnable while that flag stays true.
            ThreadPool.execute(new SaveFlagsRunnable());
        }

    }
}
