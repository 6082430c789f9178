package org.zennora.booster.wifi.extender.activity;

import android.view.View;

/**
 * Back arrow. Closes the form without sending.
 */
final class FeedbackActivity$1 implements View.OnClickListener {
    private FeedbackActivity activity;

    FeedbackActivity$1(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
