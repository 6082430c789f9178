package org.zennora.booster.wifi.extender.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;

/**
 * Holds the lock screen dialog while it is up, and the listener told when it is dismissed.
 */
public final class LockScreenHelper {
    public LockScreenDialog dialog;
    public DismissListener dismissListener;

    public interface DismissListener {
        void onDismiss();
    }

    /** An empty window over the lock screen: no title, frame or dim, and no touches or keys. */
    public static final class LockScreenDialog extends Dialog {
        public LockScreenDialog(Activity activity) {
            super(activity, android.R.style.Theme_Panel);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }
}
