/*
 * Provides an overlay-themed message dialog and a Builder whose title view, message view and
 * positive listener are used by the separate MessageDialog listener classes.
 */
package org.zennora.booster.wifi.extender.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import org.zennora.booster.wifi.extender.R;

public final class MessageDialog extends Dialog {

    public MessageDialog(Context context) {
        super(context, R.style.OverlayDialog);
    }

    public static final class Builder {
        public Context context;
        public TextView titleView;
        public TextView messageView;
        /**
         * Read by MessageDialogPositiveListener without a null check, so it must be set before the
         * positive button can be clicked.
         */
        public DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
