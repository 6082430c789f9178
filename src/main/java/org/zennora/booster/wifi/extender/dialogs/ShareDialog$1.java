package org.zennora.booster.wifi.extender.dialogs;

import android.view.View;

import org.zennora.booster.wifi.extender.manager.AnalyticsLogger;

/**
 * Logs the click, then triggers the SDK share button while the dialog still exists, then dismisses
 * the dialog.
 */
final class ShareDialog$1 implements View.OnClickListener {
    private ShareDialog dialog;

    ShareDialog$1(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsLogger.getInstance();
        AnalyticsLogger.logEvent("optimize_signal_boost_result_page_share_dialog_facebook_click");
        dialog.facebookButton.performClick();
        dialog.dismiss();
    }
}
