/*
 * Checks the receiver for the store's install-referrer broadcast. install sends that broadcast to
 * the app's own package, with or without a "referrer" extra, runs the main looper, and returns the
 * Analytics log messages that start with "user properties not sent: ". Only a referrer holding
 * utm_source yields a property.
 */
package org.zennora.booster.wifi.extender.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.zennora.booster.wifi.extender.Device;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerBroadcastTest {

    /** Sends the store's install referrer; returns the user properties the analytics client got. */
    private static List<String> install(String referrer) {
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(Device.context().getPackageName());
        // For null the extra is left out entirely, which is a different case from an empty string.
        Device.context().sendBroadcast(referrer == null ? intent : intent.putExtra("referrer", referrer));
        // The receiver runs on the main looper, so the log is read after it idles.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("Analytics").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("user properties not sent: ")).collect(Collectors.toList());
    }

    @Test
    public void theUtmSourceBecomesAUserProperty() {
        // The referrer is URL-encoded: %3D is "=" and %26 is "&". It decodes to
        // utm_source=newsletter&utm_medium=email, and only utm_source reaches the property JSON.
        assertEquals(List.of("user properties not sent: {\"utm_source\":\"newsletter\"}"),
                install("utm_source%3Dnewsletter%26utm_medium%3Demail"));
    }

    @Test
    public void aReferrerWithoutUtmSourceOrNoneRecordsNothing() {
        // A plain referrer with no utm_source must log nothing, just as a missing referrer does.
        assertEquals(List.of(), install("utm_medium=email"));
        assertEquals(List.of(), install(null));
    }
}
