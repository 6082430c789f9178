/*
 * When run, posts the given message as a single feedback entry of type 3 with no udid, through
 * AppUtils.postFeedback.
 */
package org.zennora.booster.wifi.extender.mvp.model;

import bolts.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.zennora.booster.wifi.extender.mvp.model.pojo.FeedbackEntity;

/**
 * 意见反馈
 */
final class FeedbackTask implements Runnable {

    private String message;

    private int type;

    FeedbackTask(String message) {
        this.message = message;
        this.type = 3;
    }

    @Override
    public final void run() {
        // Any exception from building or posting the entry is swallowed, so a failed report never
        // reaches the thread running this task.
        try {
            FeedbackEntity feedbackEntity = new FeedbackEntity();
            feedbackEntity.udid = null;
            feedbackEntity.message = this.message;
            feedbackEntity.type = this.type;
            List<FeedbackEntity> list = new ArrayList<>();
            list.add(feedbackEntity);
            AppUtils.postFeedback(list);
        } catch (Exception e) {
        }
    }
}
