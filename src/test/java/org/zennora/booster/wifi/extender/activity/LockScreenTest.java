/*
 * Tests of LockScreenActivity and LockScreenService. Opening the screen disables the keyguard and
 * starts the service, a ringing call finishes the screen, and the service starts it again when the
 * screen goes off. Destroying the screen stops it listening to calls, a slide past half the width
 * unlocks it, and a "kill" extra enables the keyguard again and closes it. The helpers build the
 * screen, read the keyguard lock's enabled state from its Robolectric shadow, and drag the slide
 * text with a down, move and up touch sequence.
 */
package org.zennora.booster.wifi.extender.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.zennora.booster.wifi.extender.Device;
import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.service.LockScreenService;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    private static Activity open(Intent intent) {
        return Robolectric.buildActivity(LockScreenActivity.class, intent).setup().get();
    }

    private static Intent lockScreen() {
        return new Intent(Device.context(), LockScreenActivity.class);
    }

    private static boolean keyguardEnabled() {
        KeyguardManager keyguard = (KeyguardManager) Device.context().getSystemService(Context.KEYGUARD_SERVICE);
        // The enabled state is read through the Robolectric shadow of a lock from the same
        // keyguard manager that the app uses.
        ShadowKeyguardManager.ShadowKeyguardLock lock = Shadow.extract(keyguard.newKeyguardLock("test"));
        return lock.isEnabled();
    }

    /** Drags the slide text by dx pixels and lets go. */
    private static void slide(Activity activity, float dx) {
        View text = activity.findViewById(R.id.activity_look_screen_move_text);
        // The three events are at 0, 10 and 20 ms with y fixed at 10 while x goes from 20 to 20 +
        // dx, so the horizontal travel is exactly dx.
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 10, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 20 + dx, 10, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 20 + dx, 10, 0));
        // One second of looper time lets delayed work scheduled after the release run before the
        // caller checks the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void lockScreenHoldsTheKeyguardUntilACallRings() {
        Activity activity = open(lockScreen());
        assertFalse(keyguardEnabled());
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), service.getComponent().getClassName());
        TelephonyManager telephony = (TelephonyManager) Device.context().getSystemService(Context.TELEPHONY_SERVICE);
        // Setting the state on the shadow notifies any listener that is registered; idling then
        // runs the resulting main-looper work.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // The service brings the lock screen back each time the screen goes off.
        Robolectric.buildService(LockScreenService.class).create();
        // The broadcast reaches the receiver that the created service registered. The relaunch is
        // started from the application context, so it is read from the application's shadow.
        Device.context().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), back.getComponent().getClassName());
    }

    @Test
    public void closedLockScreenStopsListeningToCalls() {
        Robolectric.buildActivity(LockScreenActivity.class, lockScreen()).setup().destroy();
        TelephonyManager telephony = (TelephonyManager) Device.context().getSystemService(Context.TELEPHONY_SERVICE);
        // LISTEN_NONE after destroy shows that the call listener was unregistered.
        assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(telephony).getEventFlags());
    }

    @Test
    public void onlyASlidePastHalfTheWidthUnlocks() {
        Activity activity = open(lockScreen());
        // For example, a width of 320 gives half = 160. A 150 px slide leaves the background at x
        // 0 and the screen open, while a 170 px slide finishes it.
        int half = activity.getResources().getDisplayMetrics().widthPixels / 2;
        slide(activity, half - 10);
        assertEquals(0f, activity.findViewById(R.id.activity_look_screen_move_bg).getX(), 0f);
        assertFalse(activity.isFinishing());
        slide(activity, half + 10);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void killExtraReenablesTheKeyguardAndCloses() {
        open(lockScreen());
        assertFalse(keyguardEnabled());
        // A second screen opened with kill set to 1 enables the keyguard again and finishes
        // itself.
        Activity killed = open(lockScreen().putExtra("kill", 1));
        assertTrue(keyguardEnabled());
        assertTrue(killed.isFinishing());
    }
}
