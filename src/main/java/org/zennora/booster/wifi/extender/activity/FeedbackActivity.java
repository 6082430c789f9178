package org.zennora.booster.wifi.extender.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.base.activity.BaseActivity;
import org.zennora.booster.wifi.extender.mvp.model.pojo.FeedbackEntity;
import org.zennora.booster.wifi.extender.utils.AppConfig;
import org.zennora.booster.wifi.extender.utils.ThreadPool;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

/**
 * Feedback form. feedbackType is 0 for none, 1 for question and 2 for suggestion.
 */
public class FeedbackActivity
        extends BaseActivity {
    protected EditText feedbackEditText;
    /**
     * These click counters set the toggle state by parity: an even count selects the option and an
     * odd count clears it.
     */
    int questionClicks;
    int suggestionClicks;
    int feedbackType = 0;
    ImageView questionIcon;
    ImageView suggestionIcon;
    private ImageView backButton;
    private TextView submitButton;
    private LinearLayout questionLayout;
    private LinearLayout suggestionLayout;

    /**
     * Sending runs on ThreadPool instead of the UI thread. A failed send keeps the message in the
     * "feedback" preference.
     */
    static void sendFeedback(String message, int type) {
        ThreadPool.execute(new FeedbackActivity$5(message, type));
    }

    /**
     * Adds NEW_TASK when the context is not an Activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_feedback);
        backButton = (ImageView) findViewById(R.id.iv_actionbar_back);
        questionIcon = (ImageView) findViewById(R.id.iv_question);
        suggestionIcon = (ImageView) findViewById(R.id.iv_suggesition);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        feedbackEditText = (EditText) findViewById(R.id.et_feedback);
        questionLayout = (LinearLayout) findViewById(R.id.ll_question);
        suggestionLayout = (LinearLayout) findViewById(R.id.ll_suggestion);
        backButton.setOnClickListener(new FeedbackActivity$1(this));
        submitButton.setOnClickListener(new FeedbackActivity$2(this));
        questionLayout.setOnClickListener(new FeedbackActivity$3(this));
        suggestionLayout.setOnClickListener(new FeedbackActivity$4(this));
    }

    // Feedback that could not be sent earlier, stored as one string separated by \u001e
    static List<FeedbackEntity> loadCachedFeedback() {
        ToastUtils.getInstance();
        String history = AppConfig.getInstance().getString("feedback", "");

        List<FeedbackEntity> items;
        // An empty preference gives an empty list, never null. The list is mutable because the
        // sender appends to it.
        if (TextUtils.isEmpty(history)) {
            items = new ArrayList<>();
        } else {
            String[] cache = history.split("\u001e");
            items = new ArrayList<>();
            // Each segment becomes one entity with a null udid and the default type, so cached
            // entries carry no type.
            for (String feedbackBack : cache) {
                FeedbackEntity feedbackEntityNew = new FeedbackEntity();
                feedbackEntityNew.message = feedbackBack;
                feedbackEntityNew.udid = null;
                items.add(feedbackEntityNew);

            }
        }
        return items;
    }

}
