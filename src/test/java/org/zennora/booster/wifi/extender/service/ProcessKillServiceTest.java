/*
 * Checks under Robolectric that ProcessKillService clicks the Settings force-stop button only
 * while a mock is switched on. showDetailsWindow fakes an app-details window whose root holds an
 * enabled node with the Settings force-stop id, then sends the service a window-state event.
 * killApp switches the mock with a broadcast carrying an "action" extra. The test runs a window
 * before "mock", between "mock" and "no_mock", and after "no_mock", and compares the actions
 * recorded on each window's own button.
 */
package org.zennora.booster.wifi.extender.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.zennora.booster.wifi.extender.Device;

@RunWith(RobolectricTestRunner.class)
public class ProcessKillServiceTest {

    /** An app-details window with its force-stop button; the service sees it; returns the button. */
    public static AccessibilityNodeInfo showDetailsWindow(ProcessKillService service) {
        // Each call builds new nodes, so every button records only the actions taken in its own
        // window.
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo forceStop = AccessibilityNodeInfo.obtain();
        forceStop.setViewIdResourceName("com.android.settings:id/force_stop_button");
        forceStop.setEnabled(true);
        shadowOf(root).addChild(forceStop);
        // The shadow sets what getRootInActiveWindow returns, so a lookup during the event below
        // finds this tree.
        shadowOf(service).setRootInActiveWindow(root);
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
        return forceStop;
    }

    private static void killApp(String action) {
        Device.context().sendBroadcast(new Intent("org.zennora.booster.wifi.extender.killapp").putExtra("action", action));
        // Broadcasts reach receivers through the main looper, so idling it lets the switch take
        // effect before the next window is shown.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pressesForceStopOnlyWhileTheBoostMocks() {
        // setupService also runs onCreate, so the service is ready before any event or broadcast.
        ProcessKillService service = Robolectric.setupService(ProcessKillService.class);
        AccessibilityNodeInfo before = showDetailsWindow(service);
        killApp("mock");
        AccessibilityNodeInfo during = showDetailsWindow(service);
        killApp("no_mock");
        AccessibilityNodeInfo after = showDetailsWindow(service);
        assertEquals(Collections.emptyList(), shadowOf(before).getPerformedActions());
        // Exactly one ACTION_CLICK is expected: a missing click or a second click both fail.
        assertEquals(Arrays.asList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(during).getPerformedActions());
        assertEquals(Collections.emptyList(), shadowOf(after).getPerformedActions());
    }
}
