/*
 * Click listener whose only effect is to dismiss the ConfirmDialog passed to its constructor.
 */
package org.zennora.booster.wifi.extender.dialogs;

import android.view.View;

public final class ConfirmDialogDismissListener implements View.OnClickListener {

    private ConfirmDialog dialog;

    public ConfirmDialogDismissListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
