/*
 * Robolectric tests that reach the rate-us screen through the boost result screen, the way a user
 * would, and check what each star or the rate text leads to. rateUsAfter stores a boost count and
 * two flags in AppConfig, opens TestResultActivity with type "booster", and steps the main looper
 * until that screen starts its next activity. It then asserts that the activity is
 * EvaluationActivity and builds it from the same intent. Each test clicks one control and checks
 * the next started activity, whether the screen finishes, the latest toast, or an "Analytics" log
 * line found by logged.
 */
package org.zennora.booster.wifi.extender.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.zennora.booster.wifi.extender.Apps;
import org.zennora.booster.wifi.extender.Device;
import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.utils.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class EvaluationActivityTest {

    /** Opens the rate-us screen as the boost result screen does after that many boosts. */
    private static Activity rateUsAfter(int boosts) throws Exception {
        // The count must be stored before the result screen is built, because that screen decides
        // at setup whether to go on to rate-us. The two flags are set to false so values stored by
        // an earlier test don't carry over.
        AppConfig.getInstance().putInt("start_count", boosts);
        AppConfig.getInstance().putBoolean("show_evaluation_actiivty", false);
        AppConfig.getInstance().putBoolean("start_count_reach", false);
        Intent intent = new Intent(Device.context(), TestResultActivity.class).putExtra("type", "booster");
        Activity result = Robolectric.buildActivity(TestResultActivity.class, intent).setup().get();
        Intent[] next = new Intent[1];
        // Each poll advances the main looper by 500 ms of fake time and then takes the next
        // started activity. The loop stops at the first non-null intent, which is held in a
        // one-element array because a lambda cannot assign a local.
        Device.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            next[0] = shadowOf(result).getNextStartedActivity();
            return next[0] != null;
        });
        assertEquals(EvaluationActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(EvaluationActivity.class, next[0]).setup().get();
    }

    private static boolean logged(String event) {
        // The trailing space makes the match exact on the event name, so an event whose name only
        // begins with the one asked for does not count.
        return ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.startsWith("event not sent: " + event + " "));
    }

    @Test
    public void fiveStarsOpenTheStoreAndClose() throws Exception {
        // The third test skips this call and gets the missing Google Play toast instead of a store
        // intent.
        Apps.installStore();
        // The boost count shows up in the event name: 4 gives "fourth_times" here, and 1 gives
        // "first_times" in the next test.
        Activity rateUs = rateUsAfter(4);
        rateUs.findViewById(R.id.activity_evaluation_main_view_star_five).performClick();
        assertTrue(Apps.opensStore(shadowOf(rateUs).getNextStartedActivity(), R.string.booster_rate_us));
        assertTrue(rateUs.isFinishing());
        assertTrue(logged("dialogue_fourth_times_rate_us_four_five_star_click"));
        // The flag becomes true only some time after the click. Once it does, two more seconds of
        // looper time pass before the toast is read.
        Device.waitFor(() -> AppConfig.getInstance().getBoolean("start_count_reach", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(rateUs.getString(R.string.scrolling_up_to_rating), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneToThreeStarsOpenFeedback() throws Exception {
        Activity rateUs = rateUsAfter(1);
        rateUs.findViewById(R.id.activity_evaluation_main_view_star_three).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(rateUs).getNextStartedActivity().getComponent().getClassName());
        assertTrue(rateUs.isFinishing());
        assertTrue(logged("dialogue_first_times_rate_us_one_three_star_click"));
    }

    @Test
    public void withoutAStoreTheRateTextSaysGooglePlayIsMissing() throws Exception {
        Activity rateUs = rateUsAfter(4);
        rateUs.findViewById(R.id.evaluation_rate_us).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no store installed, no activity is started, yet the screen still finishes, as
        // asserted below.
        assertNull(shadowOf(rateUs).getNextStartedActivity());
        assertEquals(rateUs.getString(R.string.google_play_not_found), ShadowToast.getTextOfLatestToast());
        assertTrue(rateUs.isFinishing());
    }
}
