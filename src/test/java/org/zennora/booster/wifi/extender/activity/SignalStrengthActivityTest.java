/*
 * Robolectric tests of SignalStrengthActivity's three-step progress list and its hand-off to
 * TestResultActivity with type signal. Helpers reach the list adapter through the view. They use
 * reflection on private fields to check whether WifiStateManager still holds the presenter's state
 * listener. One test lets the steps run to the end and checks the result page, its highlighted
 * text and the share button's Analytics log. The other presses back early and checks that nothing
 * moves on afterwards.
 */
package org.zennora.booster.wifi.extender.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.zennora.booster.wifi.extender.Device.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.manager.WifiStateManager;
import org.zennora.booster.wifi.extender.mvp.a.adapter.TextHintAdapter;
import org.zennora.booster.wifi.extender.mvp.presenter.SignalStrengthPresenter;
import org.zennora.booster.wifi.extender.view.IncludeListView;

@RunWith(RobolectricTestRunner.class)
public class SignalStrengthActivityTest {

    private static TextHintAdapter rows(SignalStrengthActivity activity) {
        return (TextHintAdapter) ((IncludeListView) activity.findViewById(R.id.activity_signal_strength_lv_content)).getAdapter();
    }

    /** Whether the WiFi state manager still holds the screen's state listener. */
    private static boolean listening(SignalStrengthActivity activity) throws Exception {
        // Follows activity.presenter to its stateListener, then reads the manager's stateListeners
        // set of weak references.
        Field presenter = SignalStrengthActivity.class.getDeclaredField("presenter");
        Field listener = SignalStrengthPresenter.class.getDeclaredField("stateListener");
        Field listeners = WifiStateManager.class.getDeclaredField("stateListeners");
        presenter.setAccessible(true);
        listener.setAccessible(true);
        listeners.setAccessible(true);
        Object mine = listener.get(presenter.get(activity));
        // True while any reference in the set points to this exact listener object; matching is by
        // identity, not equals.
        return ((Set<WeakReference<?>>) listeners.get(WifiStateManager.getInstance())).stream().anyMatch(ref -> ref.get() == mine);
    }

    /** Rows before the selected one show the done mark, the selected one the spinner, the rest neither. */
    private static void assertRows(SignalStrengthActivity activity) {
        IncludeListView list = activity.findViewById(R.id.activity_signal_strength_lv_content);
        String[] texts = {"Reducing channel interference", "Strengthening the signal", "Stabilizing the connection"};
        // selectedPosition is read once, and each row is rebuilt through getView with no recycled
        // view, so the check reflects the adapter's current state rather than what was last drawn.
        int selected = rows(activity).selectedPosition;
        for (int i = 0; i < 3; i++) {
            View row = rows(activity).getView(i, null, list);
            assertEquals(texts[i], ((TextView) row.findViewById(R.id.tv_hint)).getText().toString());
            // With selected at 1, row 0 shows the done mark, row 1 the spinner, and row 2 neither.
            assertEquals(i < selected, row.findViewById(R.id.iv_test_icon).getVisibility() == View.VISIBLE);
            assertEquals(i == selected, row.findViewById(R.id.pb_mark).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void theStepsTickOnePerSecondThenTheSignalResultShows() throws Exception {
        long start = System.currentTimeMillis();
        // Only create runs, yet the steps advance and the screen finishes, as the waits below
        // show.
        SignalStrengthActivity activity = Robolectric.buildActivity(SignalStrengthActivity.class).create().get();
        assertEquals(3, rows(activity).getCount());
        assertRows(activity);
        // The position must reach 1 on its own, and the listener must still be registered mid-run.
        waitFor(() -> rows(activity).selectedPosition == 1);
        assertRows(activity);
        assertTrue(listening(activity));
        // Once the screen is finishing, the listener must be gone, and at least 3000 ms of real
        // time must have passed: one second for each of the three steps.
        waitFor(activity::isFinishing);
        assertRows(activity);
        assertFalse(listening(activity));
        assertTrue(System.currentTimeMillis() - start >= 3000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("signal", next.getStringExtra("type"));

        // The started intent is fed to a new result activity to check that the signal page shows
        // rather than the booster page.
        TestResultActivity result = Robolectric.buildActivity(TestResultActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, result.findViewById(R.id.activity_test_result_layout_signal_page).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.activity_test_result_layout_booster_page).getVisibility());
        assertEquals("Signal optimization complete", ((TextView) result.findViewById(R.id.boost_result_hint)).getText().toString());
        Spanned hint = (Spanned) ((TextView) result.findViewById(R.id.test_result_signal_result_layout_finish_hint_one)).getText();
        assertEquals("Signal boosted to 100%", hint.toString());
        // The first coloured span must cover exactly the 100% part of the hint.
        ForegroundColorSpan highlight = hint.getSpans(0, hint.length(), ForegroundColorSpan.class)[0];
        assertEquals("100%", hint.subSequence(hint.getSpanStart(highlight), hint.getSpanEnd(highlight)).toString());
        assertEquals("Your WiFi signal is at its best.",
                ((TextView) result.findViewById(R.id.test_result_signal_result_layout_finish_hint_two)).getText().toString());
        // The share button logs its tap.
        result.findViewById(R.id.facebook_share_button).performClick();
        // The tap is confirmed by a log line under the Analytics tag that contains the event name.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream()
                .anyMatch(log -> log.msg.contains("optimize_signal_boost_result_page_facebook_share_button_click")));
    }

    @Test
    public void backReleasesThePresenter() throws Exception {
        SignalStrengthActivity activity = Robolectric.buildActivity(SignalStrengthActivity.class).create().get();
        // The position at the moment back is pressed. It must not change afterwards.
        int selected = rows(activity).selectedPosition;
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Back must remove the listener at once, before any waiting.
        assertFalse(listening(activity));
        // Waiting 1300 ms, longer than one step, then idling the looper gives any running step the
        // chance to advance. An unchanged position and no started screen show that back stopped
        // the steps.
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(selected, rows(activity).selectedPosition);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
