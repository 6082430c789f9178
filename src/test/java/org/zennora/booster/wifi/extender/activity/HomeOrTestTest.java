/*
 * Each test starts a SpeedRig and connects the device to a Wi-Fi network named "Home" whose
 * supplicant state is completed. opensHomePage stores an SSID and an exit time as if they had been
 * saved at the last exit, then builds SlidingActivity. It waits until either the home page is
 * visible or the speed test screen shows "Home", and returns which of the two happened. reset
 * stores "failed" and an exit time of 0, so the next test starts with no remembered exit. The
 * cases are: same network within five minutes, a different network, six minutes later, and a boost
 * tapped on the home page six minutes after a power boost.
 */
package org.zennora.booster.wifi.extender.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.zennora.booster.wifi.extender.Device;
import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.mvp.model.SpeedRig;
import org.zennora.booster.wifi.extender.utils.AppConfig;

/** The main screen opens on the home page or on a new speed test. */
@RunWith(RobolectricTestRunner.class)
public class HomeOrTestTest {

    private final SpeedRig rig = new SpeedRig();

    @Before
    public void online() throws Exception {
        rig.start();
        Device.wifiConnected("Home", true);
        WifiManager wifi = (WifiManager) Device.context().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        // The changed info is set back on the manager so that the app reads the completed state
        // from getConnectionInfo.
        shadowOf(wifi).setConnectionInfo(info);
    }

    @After
    public void reset() throws Exception {
        rig.stop();
        AppConfig.getInstance().putString("save_current_wifi_ssid", "failed");
        AppConfig.getInstance().putLong("save_exit_time", 0);
    }

    /** Opens the main screen and returns whether it chose the home page, not a test on "Home". */
    private static boolean opensHomePage(String ssidAtExit, long minutesSinceExit) throws Exception {
        AppConfig.getInstance().putString("save_current_wifi_ssid", ssidAtExit);
        // The exit time is moved back by the given minutes; for example, 4 minutes gives now minus
        // 240000 ms.
        AppConfig.getInstance().putLong("save_exit_time", System.currentTimeMillis() - minutesSinceExit * 60000);
        SlidingActivity activity = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        View home = activity.findViewById(R.id.main_content_main_page);
        // Waits until either outcome appears, so a run that starts a test doesn't hang waiting for
        // the home page.
        SpeedRig.await(() -> home.getVisibility() == View.VISIBLE || testing(activity));
        SpeedRig.endRun();
        return home.getVisibility() == View.VISIBLE;
    }

    private static boolean testing(SlidingActivity activity) {
        // getText returns a CharSequence, so contentEquals compares the text itself rather than
        // object identity.
        return "Home".contentEquals(((TextView) activity.findViewById(R.id.test_speed_layout_ssid)).getText());
    }

    /** A test's results could still reach an earlier screen, so each test method opens at most one test, last. */
    @Test
    public void homePageForTheSameNetworkWithinFiveMinutesOfLeaving() throws Exception {
        assertTrue(opensHomePage("Home", 4));
        // The network here is "Office" rather than "Home", so even one minute after leaving the
        // app starts a test.
        assertFalse(opensHomePage("Office", 1));
    }

    @Test
    public void speedTestOnceFiveMinutesHavePassed() throws Exception {
        assertFalse(opensHomePage("Home", 6));
    }

    @Test
    public void boostOnTheHomePageTestsAgainFiveMinutesAfterABoost() throws Exception {
        AppConfig.getInstance().putBoolean("show_home_page", true);
        // The power boost time is six minutes back and the common boost time is 0, so tapping
        // boost starts a new speed test.
        AppConfig.getInstance().putLong("clean_power_boost_time", System.currentTimeMillis() - 6 * 60000);
        AppConfig.getInstance().putLong("clean_common_boost_time", 0);
        SlidingActivity activity = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        Device.waitFor(() -> activity.findViewById(R.id.main_content_main_page).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.main_page_layout_boost).performClick();
        SpeedRig.await(() -> testing(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.main_content_main_page).getVisibility());
        // The default is true, so this assert passes only if the app actually stored false.
        assertFalse(AppConfig.getInstance().getBoolean("show_home_page", true));
        // reset does not clear this key, so the test clears it itself.
        AppConfig.getInstance().putLong("clean_power_boost_time", 0);
    }
}
