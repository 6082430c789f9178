/*
 * Checks the launch path. The launcher intent resolves to SplashActivity. After its countdown the
 * splash finishes and opens GuideActivity while "show_guide" is unset, or SlidingActivity once it
 * is false. afterSplash builds the splash from the launcher intent, moves the main-looper clock
 * five seconds, asserts the splash is finishing and returns the intent it started. The guide's
 * start button must clear "show_guide" and open a main screen that stays open.
 */
package org.zennora.booster.wifi.extender.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.zennora.booster.wifi.extender.Device;
import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.utils.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static Intent launcher() {
        // Resolves through the package manager as a home screen would, so the manifest's launcher
        // entry is what is tested.
        return Device.context().getPackageManager().getLaunchIntentForPackage(Device.context().getPackageName());
    }

    /** Starts the launcher activity and lets the splash count down; returns the screen it opened. */
    private static Intent afterSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        // Five seconds of main-looper time must cover the countdown; a longer countdown would fail
        // the isFinishing check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunGoesThroughTheGuide() throws Exception {
        assertEquals(SplashActivity.class.getName(), launcher().getComponent().getClassName());
        Intent next = afterSplash();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        // The guide is built from the exact intent the splash sent, so any extras in it carry
        // over.
        Activity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        guide.findViewById(R.id.activity_guide_button_start).performClick();
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(SlidingActivity.class.getName(), main.getComponent().getClassName());
        // Tapping start must set "show_guide" to false; the test waits for that rather than
        // reading it once.
        Device.waitFor(() -> !AppConfig.getInstance().getBoolean("show_guide", true));
        // The main screen opened from the guide must not finish itself on creation.
        assertFalse(Robolectric.buildActivity(SlidingActivity.class, main).setup().get().isFinishing());
    }

    @Test
    public void nextRunGoesStraightToTheMainScreen() {
        // With the flag already false, the splash must skip the guide.
        AppConfig.getInstance().putBoolean("show_guide", false);
        Intent next = afterSplash();
        assertEquals(SlidingActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(SlidingActivity.class, next).setup().get().isFinishing());
    }
}
