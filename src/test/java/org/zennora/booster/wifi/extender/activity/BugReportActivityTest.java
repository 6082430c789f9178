/*
 * Checks that the bug report screen shows the stack trace passed in its intent, and closes at once
 * when the trace is empty.
 */
package org.zennora.booster.wifi.extender.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.zennora.booster.wifi.extender.Device;
import org.zennora.booster.wifi.extender.R;

@RunWith(RobolectricTestRunner.class)
public class BugReportActivityTest {

    private static Activity report(String stacktrace) {
        // The trace travels as an intent extra, and the activity is taken through create, start
        // and resume.
        Intent intent = new Intent(Device.context(), BugReportActivity.class).putExtra("demo.stacktrace", stacktrace);
        return Robolectric.buildActivity(BugReportActivity.class, intent).setup().get();
    }

    @Test
    public void theReportShowsTheStackTrace() {
        String trace = "java.lang.IllegalStateException: boom\n\tat org.zennora.Main.run(Main.java:1)";
        Activity activity = report(trace);
        assertEquals(trace, ((TextView) activity.findViewById(R.id.report_text)).getText().toString());
        // A non-empty trace keeps the screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anEmptyStackTraceClosesTheReport() {
        // With an empty trace, the activity is already finishing when setup returns.
        assertTrue(report("").isFinishing());
    }
}
