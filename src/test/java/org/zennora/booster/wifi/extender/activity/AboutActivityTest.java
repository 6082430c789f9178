/*
 * Checks the about screen: it shows the version, and both the contact row and the clickable email
 * address open a mail chooser.
 */
package org.zennora.booster.wifi.extender.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.zennora.booster.wifi.extender.R;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * Takes the next started activity. It must be a chooser wrapping a mailto intent addressed
     * only to the contact email string, with the feedback string as subject.
     */
    private static void assertMailToUs(Activity about) {
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{about.getString(R.string.contact_us_email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(about.getString(R.string.feedback), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void aboutShowsTheVersionAndTheContactRowAndEmailLinkMailUs() {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("v1.0", ((TextView) about.findViewById(R.id.app_ver)).getText().toString());
        // The click must start the chooser before the helper reads it, so clicks and checks
        // alternate.
        about.findViewById(R.id.contact_us_container).performClick();
        assertMailToUs(about);

        TextView email = about.findViewById(R.id.contact_us_email);
        assertEquals(about.getString(R.string.contact_us_email), email.getText().toString());
        // The address text must carry exactly one clickable span, and clicking it must send the
        // same mail as the row.
        ClickableSpan[] links = ((Spanned) email.getText()).getSpans(0, email.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(email);
        assertMailToUs(about);
    }
}
