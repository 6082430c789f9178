package org.zennora.booster.wifi.extender.dialogs;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import bolts.AppUtils;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.manager.AnalyticsLogger;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

/**
 * Shares via Messenger only when its package has a launch intent. Otherwise it shows a toast and
 * leaves the dialog open.
 */
final class ShareDialog$2 implements View.OnClickListener {
    private ShareDialog dialog;

    ShareDialog$2(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsLogger.getInstance();
        AnalyticsLogger.logEvent("optimize_signal_boost_result_page_share_dialog_messenger_click");
        boolean messengerInstalled = false;
        PackageManager packageManager = this.dialog.context.getPackageManager();
        // Returns null when the package is not installed or has no launcher entry. Either case
        // counts as not installed.
        Intent intent = packageManager.getLaunchIntentForPackage("com.facebook.orca");
        boolean launchable = intent != null;
        if (launchable) {
            messengerInstalled = true;
        }
        if (messengerInstalled) {
            this.dialog.messengerButton.performClick();
            this.dialog.dismiss();
        } else {
            ToastUtils.showToast(AppUtils.appContext.getString(R.string.messenger_not_found));
        }
    }
}
