package org.zennora.booster.wifi.extender.activity;

import android.text.TextUtils;
import android.view.View;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

/**
 * Submit. Empty text only shows a hint and keeps the form open.
 */
final class FeedbackActivity$2 implements View.OnClickListener {
    private FeedbackActivity activity;

    FeedbackActivity$2(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (TextUtils.isEmpty(this.activity.feedbackEditText.getText().toString())) {
            ToastUtils.showToast(R.string.feedbackMessage);
        } else {
            // Queued in the background. The thanks toast and finish happen at once, without
            // waiting for the result.
            FeedbackActivity.sendFeedback(this.activity.feedbackEditText.getText().toString(), this.activity.feedbackType);
            ToastUtils.showToast(R.string.feedbacktext);
            this.activity.finish();
        }
    }
}
