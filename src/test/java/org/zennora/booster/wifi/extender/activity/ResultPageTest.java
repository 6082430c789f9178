/*
 * Robolectric tests of TestResultActivity opened for a booster result. The last measured speed is
 * set through HomePageTest.lastSpeed, and the raise and the repeat flag are passed as intent
 * extras. Each test quiets SpeedRig first and resets the speed and start count afterwards, so
 * values do not leak between tests. Together they check the speed and raise texts, the rating
 * screen started later, sharing, and going back.
 */
package org.zennora.booster.wifi.extender.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.zennora.booster.wifi.extender.Device;
import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.mvp.model.SpeedRig;
import org.zennora.booster.wifi.extender.dialogs.ShareDialog;
import org.zennora.booster.wifi.extender.utils.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class ResultPageTest {

    /** A speed test an earlier test left running would overwrite the speed. */
    @Before
    public void noTestRunning() throws Exception {
        SpeedRig.quiet();
    }

    /**
     * The booster-type intent; repeated goes in result_is_test, and raise is a fraction, so 0.1234
     * is shown as 12.34%.
     */
    private static TestResultActivity boosterResult(boolean repeated, double raise) {
        Intent intent = new Intent(Device.context(), TestResultActivity.class).putExtra("type", "booster")
                .putExtra("result_is_test", repeated).putExtra("raise_speed", raise);
        return Robolectric.buildActivity(TestResultActivity.class, intent).setup().get();
    }

    private static String text(TestResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @After
    public void reset() {
        HomePageTest.lastSpeed(0);
        AppConfig.getInstance().putInt("start_count", 0);
    }

    @Test
    public void boosterResultShowsTheRaiseThenAsksForARating() throws Exception {
        HomePageTest.lastSpeed(4200000);
        // The first test sets a start count of 1 and expects the rating screen's splash_count to
        // be 1.
        AppConfig.getInstance().putInt("start_count", 1);
        TestResultActivity activity = boosterResult(false, 0.1234);
        // A lastSpeed of 4200000 is shown as 4.20 Mbps: the stored value divided by 1,000,000 to
        // two decimals.
        assertEquals("4.20 Mbps", text(activity, R.id.test_result_booster_result_layout_result_value));
        assertEquals("Your WiFi speed went up by 12.34%", text(activity, R.id.test_result_booster_result_layout_result_hint_value));
        assertEquals("Boost complete", text(activity, R.id.boost_result_hint));

        // Advancing the clock 1.5 seconds runs the timed steps that follow the result. The booster
        // page is then expected inside the main layout, and a rating screen should start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        View page = activity.findViewById(R.id.activity_test_result_layout_booster_page);
        assertEquals(activity.findViewById(R.id.activity_test_result_layout_main), page.getParent());
        Device.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(EvaluationActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals(1, rate.getIntExtra("splash_count", 0));
        assertEquals(View.GONE, activity.findViewById(R.id.activity_result_two_like_us_icon).getVisibility());

        activity.findViewById(R.id.share_us).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());

        // Back must start SlidingActivity and finish this screen, not just return.
        activity.onBackPressed();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(SlidingActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void raiseTextForARepeatedTestOrNoMeasurement() {
        HomePageTest.lastSpeed(4200000);
        // A repeated test ignores the raise (0 here) and reports full speed. With lastSpeed 0,
        // both the value and the hint are empty even though a raise is given.
        assertEquals("Your WiFi already runs at 100% of its speed",
                text(boosterResult(true, 0), R.id.test_result_booster_result_layout_result_hint_value));
        HomePageTest.lastSpeed(0);
        TestResultActivity unmeasured = boosterResult(false, 0.1234);
        assertEquals("", text(unmeasured, R.id.test_result_booster_result_layout_result_value));
        assertEquals("", text(unmeasured, R.id.test_result_booster_result_layout_result_hint_value));
    }
}
