package org.zennora.booster.wifi.extender.dialogs;

import android.view.View;

import org.zennora.booster.wifi.extender.manager.AnalyticsLogger;

/**
 * Logs the click and opens the plain-text share intent. The dialog is dismissed regardless of the
 * outcome.
 */
final class ShareDialog$4 implements View.OnClickListener {
    private ShareDialog dialog;

    ShareDialog$4(ShareDialog dialog) {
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
