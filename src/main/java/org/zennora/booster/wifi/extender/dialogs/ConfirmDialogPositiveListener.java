/*
 * Click listener for the positive button: it records the press on the shared builder, calls
 * positiveListener with BUTTON_POSITIVE, and then dismisses the dialog.
 */
package org.zennora.booster.wifi.extender.dialogs;

import android.content.DialogInterface;
import android.view.View;

public final class ConfirmDialogPositiveListener implements View.OnClickListener {

    private ConfirmDialog.Builder builder;
    private ConfirmDialog dialog;

    public ConfirmDialogPositiveListener(ConfirmDialog.Builder builder, ConfirmDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The flag goes up before the callback so that a cancel is not reported as well.
        // positiveListener has no null check, so the builder needs one set before a click.
        builder.buttonClicked = true;
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        dialog.dismiss();
    }
}
