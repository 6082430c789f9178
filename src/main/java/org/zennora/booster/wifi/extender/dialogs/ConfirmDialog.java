/*
 * Provides an overlay-themed dialog and a Builder. The Builder holds the dialog's views, message
 * and three listeners, and the separate listener classes read and write it. Its buttonClicked flag
 * is how a button press stops a later cancel callback.
 */
package org.zennora.booster.wifi.extender.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import org.zennora.booster.wifi.extender.R;

public final class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context) {
        super(context, R.style.OverlayDialog);
    }

    public static final class Builder {
        public Context context;
        public TextView titleView;
        public TextView messageView;
        public TextView testAgainButton;
        public TextView continueButton;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        public DialogInterface.OnCancelListener cancelListener;
        public String message;
        /**
         * Set by the positive and negative listener classes before they dismiss;
         * ConfirmDialogCancelListener reads it to decide whether to forward a cancel.
         */
        boolean buttonClicked;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
