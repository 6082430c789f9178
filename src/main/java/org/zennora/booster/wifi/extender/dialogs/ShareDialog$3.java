package org.zennora.booster.wifi.extender.dialogs;

import android.view.View;

import org.zennora.booster.wifi.extender.manager.AnalyticsLogger;

/**
 * Logs the click and opens the email intent. The dialog is dismissed even if no app could handle
 * the intent.
 */
final class ShareDialog$3 implements View.OnClickListener {
    private ShareDialog dialog;

    ShareDialog$3(ShareDialog dialog) {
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
