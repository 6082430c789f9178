package org.zennora.booster.wifi.extender.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.zennora.booster.wifi.extender.Device.waitFor;

import android.widget.EditText;

import java.util.Arrays;

import localserver.FeedbackServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.utils.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private final FeedbackServer server = new FeedbackServer();
    private final String runFeedbackUrl = System.getProperty("feedback.url");

    @Before
    public void startServer() throws Exception {
        server.start();
        System.setProperty("feedback.url", server.url());
    }

    @After
    public void stopServer() {
        System.setProperty("feedback.url", runFeedbackUrl);
        server.stop();
    }

    private static FeedbackActivity submit(String text, int optionId) {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        if (optionId != 0) {
            activity.findViewById(optionId).performClick();
        }
        ((EditText) activity.findViewById(R.id.et_feedback)).setText(text);
        activity.findViewById(R.id.tv_submit).performClick();
        return activity;
    }

    @Test
    public void submitPostsTheMessageToTheServer() throws Exception {
        FeedbackActivity empty = submit("", 0);
        assertEquals(empty.getString(R.string.feedbackMessage), ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());

        FeedbackActivity activity = submit("The speed test stops early", R.id.ll_question);
        assertEquals(1, activity.feedbackType);
        assertTrue(activity.isFinishing());
        waitFor(() -> !server.messages().isEmpty());
        assertEquals(Arrays.asList("The speed test stops early"), server.messages());
    }

    @Test
    public void aMessageThatFailsIsCachedAndSentWithTheNext() throws Exception {
        server.stop();
        submit("first", R.id.ll_suggestion);
        waitFor(() -> "first".equals(AppConfig.getInstance().getString("feedback", "")));

        server.start();
        System.setProperty("feedback.url", server.url());
        submit("second", 0);
        waitFor(() -> server.messages().size() == 2);
        assertEquals(Arrays.asList("first", "second"), server.messages());
        waitFor(() -> AppConfig.getInstance().getString("feedback", "").isEmpty());
    }

    @Test
    public void backArrowClosesTheForm() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.findViewById(R.id.iv_actionbar_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
