package org.zennora.booster.wifi.extender.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.facebook.CallbackManager;
import com.facebook.share.internal.ShareInternalUtility;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.SendButton;
import com.facebook.share.widget.ShareButton;

import bolts.AppUtils;

import org.zennora.booster.wifi.extender.R;

/**
 * Bottom-anchored share sheet. The hidden Facebook SDK buttons hold the share content, and the
 * visible image buttons trigger them.
 */
public final class ShareDialog
        extends Dialog {
    static final String shareText;

    static {
        // Read once, when the class first loads. The trailing space separates this text from the
        // link that sendEmail and shareMore append.
        shareText = AppUtils.appContext.getString(R.string.test_result_share_content) + " ";
    }

    ShareButton facebookButton;
    SendButton messengerButton;
    Context context;
    private ImageButton shareUsFacebookButton;
    private ImageButton shareUsMessengerButton;
    private ImageButton emailButton;
    private ImageButton moreButton;


    public ShareDialog(Context context) {
        super(context, R.style.Share_Us_Dialog);
        this.context = context;
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.share_us_dialog_layout);

        // These attributes are applied after setContentView, so the dialog sits at the bottom,
        // spans the full width and is as tall as its content.
        Window window = getWindow();
        WindowManager.LayoutParams windowlp = window.getAttributes();
        windowlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        windowlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowlp);


        facebookButton = (ShareButton) findViewById(R.id.facebook);
        messengerButton = (SendButton) findViewById(R.id.messenger);
        shareUsFacebookButton = (ImageButton) findViewById(R.id.facebook_share_us);
        shareUsMessengerButton = (ImageButton) findViewById(R.id.messenger_share_us);
        emailButton = (ImageButton) findViewById(R.id.email);
        moreButton = (ImageButton) findViewById(R.id.more);
        // The same link is built separately for each SDK button. Title and description are left
        // empty, so only the URL is shared.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse("https://share.example/app"))
                .setContentDescription("")
                .setContentTitle("")
                .build();
        facebookButton.setShareContent(content);

        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse("https://share.example/app"))
                .setContentDescription("")
                .setContentTitle("")
                .build();
        messengerButton.setShareContent(linkContent);

        CallbackManager callbackManager = CallbackManager.Factory.create();
        // the share callback is created but only the request code gets registered
        new ShareDialog$5();
        // Ties the Messenger button's request code to this CallbackManager so the share result can
        // be routed to it.
        ShareInternalUtility.registerShareCallback(messengerButton.getRequestCode(), callbackManager);

        shareUsFacebookButton.setOnClickListener(new ShareDialog$1(this));
        shareUsMessengerButton.setOnClickListener(new ShareDialog$2(this));
        emailButton.setOnClickListener(new ShareDialog$3(this));
        moreButton.setOnClickListener(new ShareDialog$4(this));
    }

    /**
     * A failure to start an activity is only logged, so the caller still dismisses the dialog.
     */
    static void sendEmail(ShareDialog dialog) {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("plain/text");
        email.putExtra(Intent.EXTRA_TEXT, shareText + "https://share.example/app");
        try {
            dialog.context.startActivity(email);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the system chooser path with ACTION_SEND and text/plain. A start failure is logged and
     * otherwise ignored.
     */
    static void shareMore(ShareDialog dialog) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText + "https://share.example/app");
        sendIntent.setType("text/plain");
        try {
            dialog.context.startActivity(sendIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
