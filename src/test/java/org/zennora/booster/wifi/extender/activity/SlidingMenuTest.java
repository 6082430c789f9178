/*
 * Checks, under Robolectric, where each item of the main screen's sliding menu and its share icon
 * leads. mainScreen builds a resumed SlidingActivity with an empty started-activity queue. click
 * taps a view and pops the intent that tap started, or null if it started none. The first test
 * installs the store through Apps, opens the menu and checks each item's target in turn. The
 * second checks that, with the other app installed, the like item starts no activity here and sets
 * the "save_praise" flag instead.
 */
package org.zennora.booster.wifi.extender.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.zennora.booster.wifi.extender.Apps;
import org.zennora.booster.wifi.extender.Device;
import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.utils.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest {

    /** The main screen, past the permission request it may start. */
    private static Activity mainScreen() {
        Activity main = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        // Without this, the first click in a test would pop an intent the screen started during
        // setup instead of the one its tap started.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // The intent is removed from the queue as it is read, so consecutive clicks each see only
        // their own; null means the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertView(Intent intent, int urlId) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The URL is read from the resource, so the test follows changes to that string.
        assertEquals(Device.context().getString(urlId), intent.getDataString());
    }

    @Test
    public void theMenuItemsAndTheShareIconOpenTheirPages() throws Exception {
        // Apps.opensStore below is checked against the store installed here, so this must come
        // before the taps.
        Apps.installStore();
        Activity main = mainScreen();
        // Opens the menu first, so the item taps below go to shown views.
        main.findViewById(R.id.iv_sliding_menu).performClick();
        assertTrue(Apps.opensStore(click(main, R.id.rl_wifi_you), R.string.GarleVan_source));
        assertTrue(Apps.opensStore(click(main, R.id.rl_wifi_keeper), R.string.keeper_source));
        assertTrue(Apps.opensStore(click(main, R.id.rl_google_rate), R.string.booster_rate_us));
        // The toast checked next appears only after main-looper time passes, so the clock is moved
        // one second past the rate tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(main.getString(R.string.scrolling_up_to_rating), ShadowToast.getTextOfLatestToast());
        // Feedback and settings are in-app screens, compared by component class name rather than
        // by action and URL.
        assertEquals(FeedbackActivity.class.getName(), click(main, R.id.rl_feedback).getComponent().getClassName());
        assertEquals(SetActivity.class.getName(), click(main, R.id.rl_setting).getComponent().getClassName());
        assertView(click(main, R.id.rl_privacy), R.string.privacy_url);
        assertView(click(main, R.id.sliding_menu_like_us), R.string.booster_facebook_homepage);

        // The share icon wraps its SEND intent in a chooser; the inner intent is read from
        // EXTRA_INTENT.
        Intent chooser = click(main, R.id.activity_sliding_share_button);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Expected text: share_content, one space, then signal_webpage_url.
        assertEquals(main.getString(R.string.share_content) + " " + main.getString(R.string.signal_webpage_url),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withTheFacebookAppLikeUsLikesThePageInTheApp() throws Exception {
        // Installs that package with a MAIN filter so the like item finds the app.
        Apps.install("com.facebook.katana", new IntentFilter(Intent.ACTION_MAIN));
        // The flag is reset first, so the wait below can only pass if the tap sets it.
        AppConfig.getInstance().putBoolean("save_praise", false);
        Activity main = mainScreen();
        assertNull(click(main, R.id.sliding_menu_like_us));
        // Waits for the flag instead of reading it once.
        Device.waitFor(() -> AppConfig.getInstance().getBoolean("save_praise", false));
    }
}
