/*
 * Tests of the home page that SlidingActivity shows when "show_home_page" is set. They cover the
 * formatted last speed, the home ad, an ad that arrives late, the signal button, and boost leading
 * to the result screen. lastSpeed stores one speed both in AppConfig and in WifiStateManager,
 * because the page reads the value the app restored at start. reset puts the saved speed back to
 * "0", clears show_home_page and zeroes the common boost time for later tests.
 */
package org.zennora.booster.wifi.extender.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.GarleVan.ads.AdManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.zennora.booster.wifi.extender.Device;
import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.admob.AdmobHomeAdLinearLayout;
import org.zennora.booster.wifi.extender.manager.WifiStateManager;
import org.zennora.booster.wifi.extender.mvp.model.SpeedRig;
import org.zennora.booster.wifi.extender.mvp.view.MainPageFrameLayout;
import org.zennora.booster.wifi.extender.utils.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    /** A speed test an earlier test left running would overwrite the speed. */
    @Before
    public void noTestRunning() throws Exception {
        SpeedRig.quiet();
    }

    /** The speed of the last test, as the app restores it when it starts. */
    static void lastSpeed(double bitsPerSecond) {
        AppConfig.getInstance().putString("save_exit_app_speed", String.valueOf(bitsPerSecond));
        WifiStateManager.getInstance().speed = bitsPerSecond;
    }

    @After
    public void reset() {
        AppConfig.getInstance().putString("save_exit_app_speed", "0");
        AppConfig.getInstance().putBoolean("show_home_page", false);
        AppConfig.getInstance().putLong("clean_common_boost_time", 0);
    }

    @Test
    public void homePageShowsTheLastSpeedAndLeadsOn() throws Exception {
        // The speed is shown in megabits with two decimals: 4200000 / 1000000 gives "4.20 Mbps".
        lastSpeed(4200000);
        AppConfig.getInstance().putBoolean("show_home_page", true);
        AppConfig.getInstance().putBoolean("power_boost_pause", false);
        Device.wifiConnected("Home", true);
        SlidingActivity activity = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        View home = activity.findViewById(R.id.main_content_main_page);
        ViewGroup ad = activity.findViewById(R.id.main_page_layout_ad);
        // Waits until the page is visible and the ad container has a child, so the "home_page"
        // cache entry used below is already filled.
        SpeedRig.await(() -> home.getVisibility() == View.VISIBLE && ad.getChildCount() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.main_content_speed_view).getVisibility());
        assertEquals("4.20 Mbps", ((TextView) activity.findViewById(R.id.main_page_layout_speed)).getText().toString());
        assertTrue(ad.getChildAt(0) instanceof AdmobHomeAdLinearLayout);

        // Shown before its ad came, the page keeps the ad that comes within the filler's second.
        MainPageFrameLayout page = activity.findViewById(R.id.main_content_main_page);
        page.setAd(null);
        page.showAd();
        page.setAd(AdManager.getInstance().adCache.get("home_page").get(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, ad.getVisibility());

        activity.findViewById(R.id.main_page_layout_signal).performClick();
        assertEquals(SignalStrengthActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The common boost time is set one minute back, and with that a boost tap goes straight to
        // the result screen as a booster test.
        AppConfig.getInstance().putLong("clean_common_boost_time", System.currentTimeMillis() - 60000);
        activity.findViewById(R.id.main_page_layout_boost).performClick();
        // peek leaves the intent in place for the get that follows, which consumes it.
        SpeedRig.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("booster", result.getStringExtra("type"));
        assertTrue(result.getBooleanExtra("result_is_test", false));
    }
}
