/*
 * Handles a cancel by dismissing first, then forwarding to the builder's cancelListener only when
 * one is set and no button press was recorded in buttonClicked.
 */
package org.zennora.booster.wifi.extender.dialogs;

import android.content.DialogInterface;

public final class ConfirmDialogCancelListener implements DialogInterface.OnCancelListener {
    private ConfirmDialog.Builder builder;

    public ConfirmDialogCancelListener(ConfirmDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        if (builder.cancelListener != null && !builder.buttonClicked) {
            builder.cancelListener.onCancel(dialog);
        }
    }
}
