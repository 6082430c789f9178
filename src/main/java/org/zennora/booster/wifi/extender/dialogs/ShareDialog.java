/*
 * Share dialog anchored to the bottom of the screen. It has four visible buttons, and each logs
 * its own analytics event first. The Facebook and Messenger buttons click Facebook SDK ShareButton
 * and SendButton views that hold the same link content. The email and "more" buttons send an
 * ACTION_SEND intent carrying shareText plus the link. Each listener holds the dialog and
 * dismisses it after acting, except the Messenger listener when the target app has no launch
 * intent.
 */
package org.zennora.booster.wifi.extender.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.internal.ShareInternalUtility;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.SendButton;
import com.facebook.share.widget.ShareButton;

import bolts.AppUtils;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.manager.AnalyticsLogger;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

public final class ShareDialog
        extends Dialog {
    /**
     * Built once, when the class is first loaded, from the app context string plus a trailing
     * space, so the link appended in sendEmail and shareMore is separated by one space.
     * AppUtils.appContext must be set before the class is first used.
     */
    static final String shareText;

    static {
        shareText = AppUtils.appContext.getString(R.string.test_result_share_content) + " ";
    }

    /**
     * SDK share views; the visible buttons call performClick on them instead of handling the share
     * themselves.
     */
    ShareButton facebookButton;
    SendButton messengerButton;
    /**
     * Context used to start the share intents and to get the PackageManager.
     */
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

        Window window = getWindow();
        WindowManager.LayoutParams windowlp = window.getAttributes();
        // Bottom-centred, full width and only as tall as its content. setAttributes is what
        // applies these changes to the window.
        windowlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        windowlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowlp);


        facebookButton = findViewById(R.id.facebook);
        messengerButton = findViewById(R.id.messenger);
        shareUsFacebookButton = findViewById(R.id.facebook_share_us);
        shareUsMessengerButton = findViewById(R.id.messenger_share_us);
        emailButton = findViewById(R.id.email);
        moreButton = findViewById(R.id.more);
        // Both SDK buttons get identical link content, with an empty title and description.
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
        new IgnoredShareCallback();
        ShareInternalUtility.registerShareCallback(messengerButton.getRequestCode(), callbackManager);

        shareUsFacebookButton.setOnClickListener(new FacebookClickListener(this));
        shareUsMessengerButton.setOnClickListener(new MessengerClickListener(this));
        emailButton.setOnClickListener(new EmailClickListener(this));
        moreButton.setOnClickListener(new MoreClickListener(this));
    }

    /**
     * Any failure to start the activity, for example when no app matches, is caught and printed.
     * EmailClickListener still dismisses the dialog afterwards.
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
     * Uses ACTION_SEND with text/plain, so the system shows the apps that take plain text.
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

    static final class FacebookClickListener implements View.OnClickListener {
        private ShareDialog dialog;

        FacebookClickListener(ShareDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View view) {
            AnalyticsLogger.getInstance();
            AnalyticsLogger.logEvent("optimize_signal_boost_result_page_share_dialog_facebook_click");
            // performClick starts the SDK share flow with the content set in onCreate; the dialog
            // is dismissed straight after.
            dialog.facebookButton.performClick();
            dialog.dismiss();
        }
    }

    static final class MessengerClickListener implements View.OnClickListener {
        private ShareDialog dialog;

        MessengerClickListener(ShareDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View view) {
            AnalyticsLogger.getInstance();
            AnalyticsLogger.logEvent("optimize_signal_boost_result_page_share_dialog_messenger_click");
            PackageManager packageManager = this.dialog.context.getPackageManager();
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launch activity. In that case a toast is shown and the dialog stays open.
            Intent intent = packageManager.getLaunchIntentForPackage("com.facebook.orca");
            if (intent != null) {
                this.dialog.messengerButton.performClick();
                this.dialog.dismiss();
            } else {
                ToastUtils.showToast(AppUtils.appContext.getString(R.string.messenger_not_found));
            }
        }
    }

    static final class EmailClickListener implements View.OnClickListener {
        private ShareDialog dialog;

        EmailClickListener(ShareDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View view) {
            AnalyticsLogger.getInstance();
            AnalyticsLogger.logEvent("optimize_signal_boost_result_page_share_dialog_email_click");
            ShareDialog.sendEmail(this.dialog);
            this.dialog.dismiss();
        }
    }

    static final class MoreClickListener implements View.OnClickListener {
        private ShareDialog dialog;

        MoreClickListener(ShareDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View view) {
            AnalyticsLogger.getInstance();
            AnalyticsLogger.logEvent("optimize_signal_boost_result_page_share_dialog_more_click");
            ShareDialog.shareMore(this.dialog);
            this.dialog.dismiss();
        }
    }

    /**
     * Every share outcome (success, cancel or error) is ignored by empty bodies.
     */
    static final class IgnoredShareCallback implements FacebookCallback<Sharer.Result> {

        IgnoredShareCallback() {
        }

        @Override
        public final void onSuccess(Sharer.Result result) {
        }

        @Override
        public final void onCancel() {
        }

        @Override
        public final void onError(FacebookException exception) {
        }
    }
}
