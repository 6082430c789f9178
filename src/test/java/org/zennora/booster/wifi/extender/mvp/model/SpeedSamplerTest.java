/*
 * Tests the sampler that turns the device's received-bytes counter into a speed, driving it on a
 * Robolectric main screen built with WiFi off and feeding bytes through SpeedRig.receive. Each
 * test calls sample() to start a sampler thread on the shared SpeedModel and wait for its first
 * reading, adds bytes or not, then calls endAfter(n) to wait for n samples, clear running, and
 * wait for the result page and the home-page flag. The tests then check the speed stored in
 * WifiStateManager and the text shown on the speed panel.
 */
package org.zennora.booster.wifi.extender.mvp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.zennora.booster.wifi.extender.Device;
import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.activity.SlidingActivity;
import org.zennora.booster.wifi.extender.activity.TestResultActivity;
import org.zennora.booster.wifi.extender.manager.WifiStateManager;
import org.zennora.booster.wifi.extender.utils.AppConfig;

/** The sampler reads the device counter each second; the main screen shows the mean of its samples. */
@RunWith(RobolectricTestRunner.class)
public class SpeedSamplerTest {

    /**
     * The model comes from the ModelRegistry singleton and is the same object in every test, so
     * samples and the sampler thread carry over unless cleared here and stopped in end().
     */
    private final SpeedModel model = ModelRegistry.getInstance().getSpeedModel();
    private Activity activity;
    private TextView speed;

    /** Starts sampling, as a test does, on a main screen that has none of its own (WiFi off). */
    private void sample() throws Exception {
        Device.wifiOff();
        activity = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        speed = activity.findViewById(R.id.test_speed_layout_speed);
        // Pushes the current counter into the shadow before the sampler starts, so the sampler's
        // first read sees the value the test will add to.
        SpeedRig.receive(0);
        AppConfig.getInstance().putBoolean("show_home_page", false);
        // Cleared before running is set, so samples from an earlier run never enter this run's
        // mean.
        model.samples.clear();
        model.running = true;
        model.samplerThread = new Thread(new SpeedSampler(model));
        model.samplerThread.start();
        // Once lastSample is nonzero the sampler has read the counter, so bytes the test adds
        // afterwards land inside the run and not in its starting value.
        SpeedRig.await(() -> model.lastSample != 0);
    }

    /**
     * Ends sampling after n samples; the result page follows (after the WiFi list's permission
     * request), and the home page is chosen for next time.
     */
    private void endAfter(int n) throws Exception {
        SpeedRig.await(() -> model.samples.size() >= n);
        // Clearing running is how the sampler thread is told to stop; the result page and the flag
        // below follow from that.
        model.running = false;
        SpeedRig.await(() -> {
            // getNextStartedActivity removes each intent it returns, so repeated polls work
            // through every started activity until the result page appears.
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(TestResultActivity.class.getName());
        });
        SpeedRig.await(() -> AppConfig.getInstance().getBoolean("show_home_page", false));
    }

    @After
    public void end() throws Exception {
        // Stops any sampler still alive, so a test that fails midway does not leave one running
        // for the next test on the shared model.
        SpeedRig.endRun();
    }

    @Test
    public void speedIsTheMeanOfTheSamples() throws Exception {
        sample();
        // 375000 bytes is 3,000,000 bits; spread over two one-second samples (3,000,000 and 0) the
        // mean is 1,500,000 bit/s, shown as "1.50 Mbps".
        SpeedRig.receive(375000);
        endAfter(2);
        assertEquals(1500000.0, WifiStateManager.getInstance().speed, 100);
        assertEquals("1.50 Mbps", speed.getText().toString());
    }

    @Test
    public void noTrafficShowsAStandInSpeed() throws Exception {
        sample();
        SpeedRig.await(() -> speed.getText().length() > 0);
        // The shown text is a Kbps figure between 40 and 70 even though the counter never moved,
        // while the stored speed below is exactly 0.
        double shown = Double.parseDouble(speed.getText().toString().replace(" Kbps", ""));
        assertTrue(shown >= 40 && shown <= 70);
        endAfter(1);
        assertEquals(0.0, WifiStateManager.getInstance().speed, 0.0);
    }

    @Test
    public void aSecondRunTakesAFreshBaseline() throws Exception {
        sample();
        endAfter(1);
        // 8 << 20 is 8,388,608 bytes added between the two runs; a speed of exactly 0 afterwards
        // means the second run measured from its own starting count, not from the first run's.
        SpeedRig.receive(8 << 20);
        sample();
        endAfter(1);
        assertEquals(0.0, WifiStateManager.getInstance().speed, 0.0);
    }
}
