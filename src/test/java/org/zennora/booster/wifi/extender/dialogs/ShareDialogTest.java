/*
 * Checks the share dialog of the boost result screen. shareDialog builds a new TestResultActivity
 * on each call and keeps it in result, so tap reads intents from the latest screen. tapClicks
 * swaps the hidden SDK button's listener for a flag, to see whether a tap on the icon is forwarded
 * to it. tap opens a fresh dialog, taps an icon and returns the intent the screen started.
 */
package org.zennora.booster.wifi.extender.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.zennora.booster.wifi.extender.Apps;
import org.zennora.booster.wifi.extender.Device;
import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.activity.TestResultActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    private Activity result;

    /** Opens the share dialog from the boost result screen. */
    private Dialog shareDialog() {
        Intent intent = new Intent(Device.context(), TestResultActivity.class).putExtra("type", "booster");
        result = Robolectric.buildActivity(TestResultActivity.class, intent).setup().get();
        result.findViewById(R.id.share_us).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the icon and tells whether it clicked the hidden SDK button. */
    private static boolean tapClicks(Dialog dialog, int iconId, int hiddenId) {
        // A one-element array lets the lambda set the flag.
        boolean[] clicked = new boolean[1];
        // This replaces the hidden button's own listener, so the SDK share does not run and only
        // the forwarding is observed.
        dialog.findViewById(hiddenId).setOnClickListener(v -> clicked[0] = true);
        dialog.findViewById(iconId).performClick();
        return clicked[0];
    }

    private Intent tap(int iconId) {
        shareDialog().findViewById(iconId).performClick();
        return shadowOf(result).getNextStartedActivity();
    }

    @Test
    public void facebookMessengerEmailAndMoreShareTheApp() throws Exception {
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Installs a launcher app under that package so the messenger icon finds it; the last test
        // runs without it.
        Apps.install("com.facebook.orca", launcher);
        Dialog dialog = shareDialog();
        assertTrue(tapClicks(dialog, R.id.facebook_share_us, R.id.facebook));
        // A successful tap closes the dialog, so a new one is opened before the next icon is
        // tried.
        assertFalse(dialog.isShowing());
        dialog = shareDialog();
        assertTrue(tapClicks(dialog, R.id.messenger_share_us, R.id.messenger));
        assertFalse(dialog.isShowing());

        // The expected text is test_result_share_content, one space, then the link.
        String text = result.getString(R.string.test_result_share_content) + " ";
        Intent email = tap(R.id.email);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // The email and "more" intents carry the same text but different type strings, and each
        // string is checked as given.
        assertEquals("plain/text", email.getType());
        assertEquals(text + "https://share.example/app", email.getStringExtra(Intent.EXTRA_TEXT));
        Intent more = tap(R.id.more);
        assertEquals(Intent.ACTION_SEND, more.getAction());
        assertEquals("text/plain", more.getType());
        assertEquals(text + "https://share.example/app", more.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withoutMessengerItSaysSoAndStaysOpen() {
        Dialog dialog = shareDialog();
        assertFalse(tapClicks(dialog, R.id.messenger_share_us, R.id.messenger));
        // The toast is posted to the main looper, so it is read only after an idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(result.getString(R.string.messenger_not_found), ShadowToast.getTextOfLatestToast());
        // The dialog stays open after the failed tap.
        assertTrue(dialog.isShowing());
    }
}
