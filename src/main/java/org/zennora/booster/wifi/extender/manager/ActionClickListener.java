/*
 * Handles a tap on the floating banner's action button. It logs a click event chosen by type,
 * starts the given intent from the given context, and then slides away the overlay that
 * showFloatingView returned, if there is one.
 */
package org.zennora.booster.wifi.extender.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    private int type;
    private Context context;
    private Intent intent;
    private View floatingView;

    ActionClickListener(int type, Context context, Intent intent, View floatingView) {
        this.type = type;
        this.context = context;
        this.intent = intent;
        this.floatingView = floatingView;
    }

    @Override
    public final void onClick(View view) {
        if (this.type == 1) {
            AnalyticsLogger.getInstance();
            AnalyticsLogger.logEvent("dialogue_ap_change_click");
        } else if (this.type == 2) {
            AnalyticsLogger.getInstance();
            AnalyticsLogger.logEvent("dialogue_signal_weak_boost_click");
        }
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK. setFlags replaces any flags the intent already carried.
        if (!(this.context instanceof Activity)) {
            this.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        this.context.startActivity(this.intent);
        if (this.floatingView != null) {
            NotificationBarManager.dismissFloatingView(this.floatingView, this.context);
        }
    }
}
