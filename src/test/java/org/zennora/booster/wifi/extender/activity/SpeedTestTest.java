/*
 * Runs the speed test end to end: SpeedRig serves the downloads and collects feedback messages,
 * and it is stopped after each test. The test hands the rig a URL where nothing listens, connects
 * to "Home" and opens SlidingActivity. It then waits for the started TestResultActivity. It checks
 * the measured speed against the bytes the rig's server sent, and checks that the label shows that
 * speed. Finally it waits for the "show_home_page" flag and for a "Website Error:" message naming
 * the dead URL.
 */
package org.zennora.booster.wifi.extender.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import bolts.AppUtils;

import localserver.DownloadServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.zennora.booster.wifi.extender.Device;
import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.manager.WifiStateManager;
import org.zennora.booster.wifi.extender.mvp.model.SpeedRig;
import org.zennora.booster.wifi.extender.utils.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestTest {

    private final SpeedRig rig = new SpeedRig();

    @After
    public void stopRig() throws Exception {
        rig.stop();
    }

    @Test
    public void onlineTestMeasuresTheDownloadsAndOpensTheBoosterResult() throws Exception {
        // Starting and then stopping this server leaves a URL with nothing listening behind it,
        // and that URL is what the rig gets.
        DownloadServer gone = new DownloadServer();
        gone.start();
        gone.stop();
        rig.start(gone.url("/down"));
        AppConfig.getInstance().putString("save_current_wifi_ssid", "failed");
        Device.wifiConnected("Home", true);
        SlidingActivity activity = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        TextView speed = activity.findViewById(R.id.test_speed_layout_speed);

        // peekNextStartedActivity leaves the intent queued, so the get on the next line still
        // returns it.
        SpeedRig.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("booster", result.getStringExtra("type"));
        assertTrue(result.getBooleanExtra("result_is_test", false));
        double bitsPerSecond = WifiStateManager.getInstance().speed;
        // The speed is in bits per second, so it can't exceed eight times the bytes sent; above
        // zero shows a download was measured.
        assertTrue(bitsPerSecond > 0 && bitsPerSecond <= 8 * rig.server.bytesSent());
        // The label must equal AppUtils.formatSpeed of the same value, so a change to that format
        // doesn't break the test.
        assertEquals(AppUtils.formatSpeed(bitsPerSecond), speed.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.test_speed_layout_hint).getVisibility());
        SpeedRig.await(() -> AppConfig.getInstance().getBoolean("show_home_page", false));
        // The dead URL must be reported as a feedback message with the "Website Error:" prefix.
        SpeedRig.await(() -> rig.feedback.messages().contains("Website Error:" + gone.url("/down")));
    }
}
