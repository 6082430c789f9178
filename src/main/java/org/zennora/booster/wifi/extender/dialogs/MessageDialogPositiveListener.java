/*
 * Click listener for the message dialog's positive button: it calls the builder's positiveListener
 * with BUTTON_POSITIVE, then dismisses.
 */
package org.zennora.booster.wifi.extender.dialogs;

import android.content.DialogInterface;
import android.view.View;

public final class MessageDialogPositiveListener implements View.OnClickListener {

    private MessageDialog.Builder builder;
    private MessageDialog dialog;

    public MessageDialogPositiveListener(MessageDialog.Builder builder, MessageDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The callback runs while the dialog is still showing, and dismissal follows. A null
        // positiveListener would throw here.
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        dialog.dismiss();
    }
}
