/*
 * Feedback form: the user may pick "question" or "suggestion", types a message, and submits it.
 * Sending runs on ThreadPool. Messages that failed to send are kept in AppConfig under "feedback"
 * as one string joined by a separator character. Each send posts every cached message plus the new
 * one. The cache is cleared on an errorCode of "200"; any other outcome adds the new message to
 * it. The static nested listeners each hold the activity and read or write its package-private
 * fields: the type, the click counters and the radio icons.
 */
package org.zennora.booster.wifi.extender.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.base.activity.BaseActivity;
import org.zennora.booster.wifi.extender.mvp.model.pojo.FeedbackEntity;
import org.zennora.booster.wifi.extender.network.BaseResponseData;
import org.zennora.booster.wifi.extender.utils.AppConfig;
import org.zennora.booster.wifi.extender.utils.JsonUtils;
import org.zennora.booster.wifi.extender.utils.ThreadPool;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

public class FeedbackActivity
        extends BaseActivity {
    protected EditText feedbackEditText;
    /**
     * The parity of this counter gives the question option's state. When it is even the next tap
     * selects the option; when it is odd the next tap deselects it.
     */
    int questionClicks;
    int suggestionClicks;
    /**
     * 0 means no type chosen, 1 means question and 2 means suggestion. The value is sent as
     * FeedbackEntity.type.
     */
    int feedbackType = 0;
    ImageView questionIcon;
    ImageView suggestionIcon;
    private ImageView backButton;
    private TextView submitButton;
    private LinearLayout questionLayout;
    private LinearLayout suggestionLayout;

    static void sendFeedback(String message, int type) {
        // Returns at once; the post and the storage work run on a pool thread, so the UI thread
        // does not wait for them.
        ThreadPool.execute(new SendFeedbackTask(message, type));
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        // Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_feedback);
        backButton = findViewById(R.id.iv_actionbar_back);
        questionIcon = findViewById(R.id.iv_question);
        suggestionIcon = findViewById(R.id.iv_suggesition);
        submitButton = findViewById(R.id.tv_submit);
        feedbackEditText = findViewById(R.id.et_feedback);
        questionLayout = findViewById(R.id.ll_question);
        suggestionLayout = findViewById(R.id.ll_suggestion);
        backButton.setOnClickListener(new BackClickListener(this));
        submitButton.setOnClickListener(new SubmitClickListener(this));
        questionLayout.setOnClickListener(new QuestionClickListener(this));
        suggestionLayout.setOnClickListener(new SuggestionClickListener(this));
    }

    // Feedback that could not be sent earlier, stored as one string separated by \u001e
    static List<FeedbackEntity> loadCachedFeedback() {
        // Returns a new mutable list so callers can add to it. The list is empty when nothing is
        // stored. Otherwise it holds one entity per piece between separators, with udid set to
        // null and no type set. For example, "a", separator, "b" gives two entities, "a" and "b".
        // String.split drops trailing empty pieces.
        ToastUtils.getInstance();
        String history = AppConfig.getInstance().getString("feedback", "");

        List<FeedbackEntity> items;
        if (TextUtils.isEmpty(history)) {
            items = new ArrayList<>();
        } else {
            String[] cache = history.split("\u001e");
            items = new ArrayList<>();
            for (String message : cache) {
                FeedbackEntity entity = new FeedbackEntity();
                entity.message = message;
                entity.udid = null;
                items.add(entity);

            }
        }
        return items;
    }

    static final class BackClickListener implements View.OnClickListener {
        private FeedbackActivity activity;

        BackClickListener(FeedbackActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            activity.finish();
        }
    }

    static final class SubmitClickListener implements View.OnClickListener {
        private FeedbackActivity activity;

        SubmitClickListener(FeedbackActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            // Empty text only shows a hint toast and leaves the form open. The confirmation toast
            // appears before the background send finishes, so it confirms that the send was
            // queued, not that it was delivered.
            if (TextUtils.isEmpty(this.activity.feedbackEditText.getText().toString())) {
                ToastUtils.showToast(R.string.feedbackMessage);
            } else {
                FeedbackActivity.sendFeedback(this.activity.feedbackEditText.getText().toString(), this.activity.feedbackType);
                ToastUtils.showToast(R.string.feedbacktext);
                this.activity.finish();
            }
        }
    }

    /**
     * Toggles "question". Selecting it deselects the suggestion icon and resets its click count, and
     * deselecting it sets the type back to 0.
     */
    static final class QuestionClickListener implements View.OnClickListener {
        private FeedbackActivity activity;

        QuestionClickListener(FeedbackActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            // Trace: the first tap (count 0) selects question and sets the type to 1; the second
            // tap (count 1) deselects it and sets the type to 0. Setting suggestionClicks to 0
            // makes the next suggestion tap a select.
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

    /**
     * Toggles "suggestion". Selecting it deselects the question icon and resets its click count, and
     * deselecting it sets the type back to 0.
     */
    static final class SuggestionClickListener implements View.OnClickListener {
        private FeedbackActivity activity;

        SuggestionClickListener(FeedbackActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            // Mirror of the question toggle. A tap at an even count sets the type to 2 and sets
            // questionClicks to 0, so the next question tap selects again.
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

    /**
     * Background job that sends one message together with every message still cached. The cache
     * changes in only two ways: it is emptied when the server confirms, or the new message is
     * appended to it.
     */
    static final class SendFeedbackTask implements Runnable {
        private String message;
        private int type;

        SendFeedbackTask(String message, int type) {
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
                // Cached messages go out in the same request as the new one. For example, two
                // cached messages and one new one post three entities.
                List<FeedbackEntity> items = FeedbackActivity.loadCachedFeedback();
                items.add(entity);
                String json = AppUtils.postFeedback(items);
                // A null result, or an empty errorCode, falls through to the throw below.
                BaseResponseData result = JsonUtils.fromJson(json, BaseResponseData.class);
                if (result != null && !TextUtils.isEmpty(result.errorCode)) {
                    // The cache is cleared only for errorCode "200".
                    if ("200".equals(result.errorCode)) {
                        ToastUtils.getInstance();
                        // An empty stored string makes the next loadCachedFeedback return an empty
                        // list.
                        AppConfig.getInstance().putString("feedback", "");
                        return;
                    }
                }
                // Any other answer is a failed send: the catch below keeps the new message.
                throw new IllegalStateException("Feedback not accepted: " + json);
            } catch (Exception exception) {
                ToastUtils.getInstance();
                // Only this.message is appended; the messages already stored stay as they were,
                // and the type is not stored. For example, stored "a" and a failed send of "b"
                // leave "a", separator, "b". Exceptions from postFeedback or from parsing also end
                // up here.
                String history = AppConfig.getInstance().getString("feedback", "");
                if (!TextUtils.isEmpty(history)) {
                    ToastUtils.getInstance();
                    AppConfig.getInstance().putString("feedback", history + '\u001e' + this.message);
                } else {
                    ToastUtils.getInstance();
                    AppConfig.getInstance().putString("feedback", this.message);
                }
            }
        }
    }
}
