/*
 * Shows the About screen with the app version and a contact email that opens an email composer.
 * BaseBackActivity takes the layout and title from getLayoutId and getTitleId. onCreate looks up
 * its views after super.onCreate. The contact row and the underlined email text are two separate
 * tap targets that make the same AppUtils.sendEmail call, with the contact address as recipient
 * and the feedback string as subject.
 */
package org.zennora.booster.wifi.extender.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.AppUtils;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.base.activity.BaseBackActivity;

public class AboutActivity extends BaseBackActivity {

    private TextView versionText;
    private RelativeLayout contactUsContainer;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public final int getTitleId() {
        return R.string.menu_about;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        versionText = findViewById(R.id.app_ver);
        TextView email = findViewById(R.id.contact_us_email);

        contactUsContainer = findViewById(R.id.contact_us_container);

        // Puts "v" before the version name, so a version name of 1.2.0 is shown as v1.2.0.
        versionText.setText("v" + AppUtils.getVersionName());

        // The whole contact row and the email text span make the same AppUtils.sendEmail call, so both entry
        // points behave alike.
        contactUsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.sendEmail(AboutActivity.this, new String[]{AppUtils.appContext.getString(R.string.contact_us_email)}, AppUtils.appContext.getString(R.string.feedback), "");

            }
        });
        String emailTextString = AppUtils.appContext.getString(R.string.contact_us_email);
        // Wrapping the address in a SpannableString lets a ClickableSpan cover it, so the text
        // itself can be tapped.
        SpannableString emailSpannableString = new SpannableString(emailTextString);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {// 改变文字颜色
                super.updateDrawState(ds);
                // Draws the span in the primary colour and underlined, so the address looks like a
                // link.
                ds.setColor(ContextCompat.getColor(AboutActivity.this, R.color.colorPrimary));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                AppUtils.sendEmail(AboutActivity.this, new String[]{AppUtils.appContext.getString(R.string.contact_us_email)}, AppUtils.appContext.getString(R.string.feedback), "");
            }
        };

        // The span runs from 0 to the length of the string, so it covers the whole address.
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
        emailSpannableString.setSpan(clickableSpan, 0, emailTextString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        email.setText(emailSpannableString);


        // A transparent highlight hides the coloured background a tapped link would otherwise
        // flash.
        email.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, and its
        // onClick would never run.
        email.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
