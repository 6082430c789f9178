package org.zennora.booster.wifi.extender.activity;

import android.text.TextUtils;

import bolts.AppUtils;

import java.util.List;

import org.zennora.booster.wifi.extender.mvp.model.pojo.FeedbackEntity;
import org.zennora.booster.wifi.extender.network.BaseResponseData;
import org.zennora.booster.wifi.extender.utils.AppConfig;
import org.zennora.booster.wifi.extender.utils.JsonUtils;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

/**
 * Background send of one feedback message, bundled together with any cached unsent messages.
 */
final class FeedbackActivity$5 implements Runnable {
    private String message;
    private int type;

    FeedbackActivity$5(String message, int type) {
        this.message = message;
        this.type = type;
    }

    @Override
    public final void run() {
        try {
            FeedbackEntity entity = new FeedbackEntity();
            entity.udid = null;
            entity.message = this.message;
            entity.type = this.type;
            // Earlier unsent messages are sent again together with the new one.
            List<FeedbackEntity> items = FeedbackActivity.loadCachedFeedback();
            items.add(entity);
            String json = AppUtils.postFeedback(items);
            BaseResponseData result = JsonUtils.fromJson(json, BaseResponseData.class);
            if (result != null && !TextUtils.isEmpty(result.errorCode)) {
                // The cache is cleared only for errorCode "200".
                boolean success = "200".equals(result.errorCode);
                if (success) {
                    ToastUtils.getInstance();
                    AppConfig.getInstance().putString("feedback", "");
                    return;
                }
            }
            // Any other answer is a failed send: the catch below keeps the new message.
            throw new IllegalStateException("Feedback not accepted: " + json);
        } catch (Exception exception) {
            ToastUtils.getInstance();
            String history = AppConfig.getInstance().getString("feedback", "");
            if (!TextUtils.isEmpty(history)) {
                String prefix = history + '\u001e';
                history = this.message;
                String updated = prefix + history;
                ToastUtils.getInstance();
                AppConfig.getInstance().putString("feedback", updated);
            } else {
                ToastUtils.getInstance();
                AppConfig.getInstance().putString("feedback", this.message);
            }
        }
    }
}
