/*
 * Tests of the feedback form against a local FeedbackServer, whose address reaches the app through
 * the "feedback.url" system property. Before each test the server starts and the property is
 * pointed at it. After each test the property is set back and the server stops. submit builds the
 * form, taps a type option if one is given, fills in the text and taps submit. Tests then check
 * the toast, whether the form finishes, the messages the server received, or the "feedback" string
 * in AppConfig that holds messages not yet delivered.
 */
package org.zennora.booster.wifi.extender.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.zennora.booster.wifi.extender.Device.waitFor;

import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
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
    /**
     * The value is read when the test instance is built, before startServer changes the property,
     * so stopServer can put the run's value back.
     */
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
        // An optionId of 0 leaves the feedback type unselected.
        if (optionId != 0) {
            activity.findViewById(optionId).performClick();
        }
        ((EditText) activity.findViewById(R.id.et_feedback)).setText(text);
        activity.findViewById(R.id.tv_submit).performClick();
        return activity;
    }

    @Test
    public void submitPostsTheMessageToTheServer() throws Exception {
        // Empty text shows the prompt toast and leaves the form open, with nothing sent.
        FeedbackActivity empty = submit("", 0);
        assertEquals(empty.getString(R.string.feedbackMessage), ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());

        FeedbackActivity activity = submit("The speed test stops early", R.id.ll_question);
        // Tapping ll_question sets feedbackType to 1; the last test shows that ll_suggestion sets
        // it to 2.
        assertEquals(1, activity.feedbackType);
        assertTrue(activity.isFinishing());
        waitFor(() -> !server.messages().isEmpty());
        assertEquals(Arrays.asList("The speed test stops early"), server.messages());
    }

    @Test
    public void aMessageThatFailsIsCachedAndSentWithTheNext() throws Exception {
        // With the server down, every send fails and the message is added to the cache.
        server.stop();
        submit("first", R.id.ll_suggestion);
        waitFor(() -> "first".equals(AppConfig.getInstance().getString("feedback", "")));
        submit("second", 0);
        waitFor(() -> "first\u001esecond".equals(AppConfig.getInstance().getString("feedback", "")));

        server.start();
        System.setProperty("feedback.url", server.url());
        // A successful send also delivers the cached messages ahead of the new one, in order, and
        // then empties the cache.
        submit("third", 0);
        waitFor(() -> server.messages().size() == 3);
        assertEquals(Arrays.asList("first", "second", "third"), server.messages());
        waitFor(() -> AppConfig.getInstance().getString("feedback", "").isEmpty());
    }

    @Test
    public void aMessageTheServerRefusesIsCached() throws Exception {
        // Port 0 lets the system choose a free loopback port, which is read back below to build
        // the URL.
        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        refusing.createContext("/", exchange -> {
            byte[] answer = "{\"errorCode\":\"500\"}".getBytes("UTF-8");
            // The reply has HTTP status 200 but an errorCode of "500" in the JSON body. The test
            // expects the message to be cached anyway, so the app judges success by the body and
            // not only by the status.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        refusing.start();
        System.setProperty("feedback.url", "http://127.0.0.1:" + refusing.getAddress().getPort() + "/");
        try {
            submit("refused", 0);
            waitFor(() -> "refused".equals(AppConfig.getInstance().getString("feedback", "")));
        } finally {
            refusing.stop(0);
        }
    }

    @Test
    public void tappingAnOptionAfterTheOtherSelectsIt() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Taps go question, suggestion, question, so the type ends on the last tap rather than
        // being fixed by the first.
        activity.findViewById(R.id.ll_question).performClick();
        activity.findViewById(R.id.ll_suggestion).performClick();
        activity.findViewById(R.id.ll_question).performClick();
        assertEquals(1, activity.feedbackType);
        activity.findViewById(R.id.ll_suggestion).performClick();
        assertEquals(2, activity.feedbackType);
    }

    @Test
    public void backArrowClosesTheForm() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.findViewById(R.id.iv_actionbar_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
