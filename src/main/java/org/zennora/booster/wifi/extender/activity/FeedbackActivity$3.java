package org.zennora.booster.wifi.extender.activity;

import android.view.View;

import org.zennora.booster.wifi.extender.R;

/**
 * Toggles "question". Selecting it deselects the suggestion icon and resets its click count, and
 * deselecting it sets the type back to 0.
 */
final class FeedbackActivity$3 implements View.OnClickListener {
    private FeedbackActivity activity;

    FeedbackActivity$3(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.questionClicks % 2 == 0) {
            this.activity.questionIcon.setImageResource(R.drawable.radio_selected);
            this.activity.suggestionIcon.setImageResource(R.drawable.radio_normal);
            this.activity.feedbackType = 1;
            this.activity.suggestionClicks = 0;
        } else {
            this.activity.questionIcon.setImageResource(R.drawable.radio_normal);
            this.activity.feedbackType = 0;
        }
        ++this.activity.questionClicks;
    }
}
