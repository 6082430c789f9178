package org.zennora.booster.wifi.extender.activity;

import android.view.View;

import org.zennora.booster.wifi.extender.R;

/**
 * Toggles "suggestion". Selecting it deselects the question icon and resets its click count, and
 * deselecting it sets the type back to 0.
 */
final class FeedbackActivity$4 implements View.OnClickListener {
    private FeedbackActivity activity;

    FeedbackActivity$4(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.suggestionClicks % 2 == 0) {
            this.activity.suggestionIcon.setImageResource(R.drawable.radio_selected);
            this.activity.questionIcon.setImageResource(R.drawable.radio_normal);
            this.activity.feedbackType = 2;
            this.activity.questionClicks = 0;
        } else {
            this.activity.feedbackType = 0;
            this.activity.suggestionIcon.setImageResource(R.drawable.radio_normal);
        }
        ++this.activity.suggestionClicks;
    }
}
