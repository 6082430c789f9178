/*
 * Runnable that showFloatingView posts with a 5000 ms delay, so the overlay frame it built is
 * dismissed on its own through dismissFloatingView.
 */
package org.zennora.booster.wifi.extender.manager;

import android.content.Context;
import android.widget.FrameLayout;

final class RemoveFloatingViewTask implements Runnable {
    private FrameLayout layout;
    private Context context;

    RemoveFloatingViewTask(FrameLayout frameLayout, Context context) {
        this.layout = frameLayout;
        this.context = context;
    }

    @Override
    public final void run() {
        NotificationBarManager.dismissFloatingView(this.layout, this.context);
    }
}
