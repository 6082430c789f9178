/*
 * Runs on a pool thread after TestResultPresenter.showResult. It reads the start count and four
 * flags from AppConfig, then posts UI-thread work. The evaluation dialog runnable is posted only
 * when neither show_evaluation_actiivty nor start_count_reach is set. The like-us runnable is
 * always posted with the same values.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import org.zennora.booster.wifi.extender.mvp.view.TestResultRelativeLayout;
import org.zennora.booster.wifi.extender.utils.AppConfig;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

final class StartCountRunnable implements Runnable {
    /**
     * Shared with the posted runnables, which read its likeUsShown field.
     */
    final TestResultPresenter presenter;
    /**
     * Shared with the posted runnables, which show and hide views on this layout.
     */
    final TestResultRelativeLayout layout;

    StartCountRunnable(TestResultPresenter presenter, TestResultRelativeLayout layout) {
        this.presenter = presenter;
        this.layout = layout;
    }

    @Override
    public final void run() {
        ToastUtils.getInstance();
        int startCount = AppConfig.getInstance().getInt("start_count");
        ToastUtils.getInstance();
        boolean saveToResultPath = AppConfig.getInstance().getBoolean("save_to_result_path", false);
        ToastUtils.getInstance();
        boolean praise = AppConfig.getInstance().getBoolean("save_praise", false);
        ToastUtils.getInstance();
        boolean startCountReach = AppConfig.getInstance().getBoolean("start_count_reach", false);
        ToastUtils.getInstance();
        boolean showEvaluation = AppConfig.getInstance().getBoolean("show_evaluation_actiivty", false);
        // The values are a snapshot, so ShowLikeUsRunnable sees the flags as they were before
        // SaveFlagsRunnable writes.
        if (!showEvaluation && !startCountReach) {
            ToastUtils.runOnUiThread(new EvaluationDialogRunnable(this, startCount));
        }

        ToastUtils.runOnUiThread(new ShowLikeUsRunnable(this, praise, startCount, showEvaluation, saveToResultPath));
    }
}
