/*
 * Click listener for the negative button: it records the press on the shared builder, calls the
 * builder's negativeListener with BUTTON_NEGATIVE, and then dismisses the dialog.
 */
package org.zennora.booster.wifi.extender.dialogs;

import android.content.DialogInterface;
import android.view.View;

public final class ConfirmDialogNegativeListener implements View.OnClickListener {

    private ConfirmDialog.Builder builder;
    private ConfirmDialog dialog;

    public ConfirmDialogNegativeListener(ConfirmDialog.Builder builder, ConfirmDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The flag is set first, so ConfirmDialogCancelListener will not also report a cancel.
        // negativeListener is called without a null check, so the builder must have one set.
        builder.buttonClicked = true;
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        dialog.dismiss();
    }
}
