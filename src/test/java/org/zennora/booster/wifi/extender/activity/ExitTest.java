/*
 * Tests of the exit flow. Back on the main screen starts ExitAdActivity for a result, and its Exit
 * button finishes it. The result is then handed back to the main screen, which finishes and saves
 * the exit time, the speed and the SSID into AppConfig. pressBackAndExit makes these calls in that
 * order, then polls the main looper's queue until a SaveExitStateTask callback has been posted.
 * Only after that do the tests read the exit screen's views and the saved values. One test runs
 * with a connected network and a working ad, the other with Wi-Fi off and an ad loader that always
 * fails.
 */
package org.zennora.booster.wifi.extender.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;

import com.GarleVan.ads.AdLoader;
import com.GarleVan.ads.AdManager;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.zennora.booster.wifi.extender.Device;
import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.mvp.model.SpeedRig;
import org.zennora.booster.wifi.extender.manager.WifiStateManager;
import org.zennora.booster.wifi.extender.utils.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    /** A speed test an earlier test left running would overwrite the speed. */
    @Before
    public void noTestRunning() throws Exception {
        SpeedRig.quiet();
    }

    /**
     * Presses Back on the main screen and Exit on the exit screen it opens, then waits for the
     * saved state. The main looper is left unrun after that: its last task ends the process.
     */
    private static Activity pressBackAndExit() throws Exception {
        SlidingActivity main = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        // Activities started during setup are dropped, so the next started-for-result intent is
        // the one that Back produces.
        shadowOf(main).clearNextStartedActivities();
        main.onBackPressed();
        ShadowActivity.IntentForResult exit = shadowOf(main).getNextStartedActivityForResult();
        // The exit screen has to be started for a result under this request code, and
        // receiveResult below answers that same request.
        assertEquals(1232, exit.requestCode);
        Activity exitScreen = Robolectric.buildActivity(ExitAdActivity.class, exit.intent).setup().get();
        // Runs the main-looper work queued while the exit screen was set up, before its button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        exitScreen.findViewById(R.id.btn_exit).performClick();
        assertTrue(exitScreen.isFinishing());
        // Robolectric does not deliver results between activities on its own. This call passes the
        // exit screen's result code and data to the main screen, and that is what makes the main
        // screen finish.
        shadowOf(main).receiveResult(exit.intent, shadowOf(exitScreen).getResultCode(), shadowOf(exitScreen).getResultIntent());
        assertTrue(main.isFinishing());
        // The wait uses real time, sleeping 20 ms between checks, and does not idle the looper,
        // since idling would run the posted task. The assert fails the test once 10 seconds have
        // passed.
        long end = System.currentTimeMillis() + 10000;
        while (!exitPosted()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        return exitScreen;
    }

    /** Whether SaveExitStateTask has posted its finish and System.exit to the main looper. */
    private static boolean exitPosted() {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        // The queue is locked while its private mMessages chain is walked through reflection, so
        // that a post from another thread cannot change the chain during the walk.
        synchronized (queue) {
            for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
                // The message is recognised by its Runnable's class being declared inside
                // SaveExitStateTask.
                if (m.getCallback() != null && m.getCallback().getClass().getEnclosingClass() == SaveExitStateTask.class) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void backShowsTheExitAdAndExitSavesTheStateAndCloses() throws Exception {
        Device.wifiConnected("Home", true);
        WifiManager wifi = (WifiManager) Device.context().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi.getConnectionInfo()).setSupplicantState(SupplicantState.COMPLETED);
        // The app restores the speed saved at the last exit when it starts: both hold one value.
        AppConfig.getInstance().putString("save_exit_app_speed", "2500000.0");
        WifiStateManager.getInstance().speed = 2500000.0;
        // The main screen shows the home page with that speed rather than starting a new test.
        AppConfig.getInstance().putBoolean("show_home_page", true);
        long before = System.currentTimeMillis();

        Activity exitScreen = pressBackAndExit();
        ViewGroup ad = exitScreen.findViewById(R.id.exit_ad_layout_container);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(1, ad.getChildCount());
        assertEquals(View.GONE, exitScreen.findViewById(R.id.exit_ad_layout_recommend_layout).getVisibility());
        // The saved exit time must be no earlier than the moment captured just before the flow
        // started.
        assertTrue(AppConfig.getInstance().getLong("save_exit_time") >= before);
        assertEquals("2500000.0", AppConfig.getInstance().getString("save_exit_app_speed", null));
        assertEquals("Home", AppConfig.getInstance().getString("save_current_wifi_ssid", null));
    }

    @Test
    public void withoutAnAdTheRecommendPanelShowsAndOfflineSavesFailed() throws Exception {
        Device.wifiOff();
        // This loader reports an error for every request. Clearing the cache removes any ad an
        // earlier test loaded, so the exit screen has no ad to show.
        AdLoader noFill = (listener, args) -> listener.onError("no fill");
        AdManager.getInstance().loaders = Collections.singletonList(noFill);
        AdManager.getInstance().adCache.clear();

        Activity exitScreen = pressBackAndExit();
        assertEquals(View.VISIBLE, exitScreen.findViewById(R.id.exit_ad_layout_recommend_layout).getVisibility());
        assertEquals(View.GONE, exitScreen.findViewById(R.id.exit_ad_layout_container).getVisibility());
        // With Wi-Fi off, the string "failed" is saved in place of an SSID.
        assertEquals("failed", AppConfig.getInstance().getString("save_current_wifi_ssid", null));
    }
}
