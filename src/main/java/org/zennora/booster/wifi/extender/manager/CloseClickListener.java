/*
 * Handles a tap on the floating banner's close icon. It logs a close event for type 1 or 2, and
 * logs nothing for other types. It then slides the overlay away through dismissFloatingView, which
 * ignores a null view.
 */
package org.zennora.booster.wifi.extender.manager;

import android.content.Context;
import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private int type;
    private View floatingView;
    private Context context;

    CloseClickListener(int type, View floatingView, Context context) {
        this.type = type;
        this.floatingView = floatingView;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        if (this.type == 1) {
            AnalyticsLogger.getInstance();
            AnalyticsLogger.logEvent("dialogue_ap_change_close_click");
        } else if (this.type == 2) {
            AnalyticsLogger.getInstance();
            AnalyticsLogger.logEvent("dialogue_signal_weak_close_click");
        }
        NotificationBarManager.dismissFloatingView(this.floatingView, this.context);
    }
}
