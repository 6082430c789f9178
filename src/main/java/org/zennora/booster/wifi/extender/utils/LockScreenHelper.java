package org.zennora.booster.wifi.extender.utils;

import android.app.Activity;
import android.app.Dialog;

/**
 * Holds the lock screen dialog while it is up, and the listener told when it is dismissed.
 */
public final class LockScreenHelper {
    public LockScreenDialog dialog;
    public DismissListener dismissListener;

    public interface DismissListener {
        void onDismiss();
    }

    public static final class LockScreenDialog extends Dialog {
        public LockScreenDialog(Activity activity) {
            super(activity);
        }
    }
}
