/*
 * Click listener whose only effect is to dismiss the MessageDialog it was built with.
 */
package org.zennora.booster.wifi.extender.dialogs;

import android.view.View;

public final class MessageDialogDismissListener implements View.OnClickListener {

    private MessageDialog dialog;

    public MessageDialogDismissListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
