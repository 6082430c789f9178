/*
 * Posted to the UI thread by ShortcutResultPresenter. It sets the given hint text, plain or
 * styled, on the layout.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import org.zennora.booster.wifi.extender.mvp.view.AppWidgetRelativeLayout;

final class SetHintRunnable implements Runnable {

    private AppWidgetRelativeLayout layout;
    private CharSequence sequence;

    SetHintRunnable(AppWidgetRelativeLayout layout, CharSequence sequence) {
        this.layout = layout;
        this.sequence = sequence;
    }

    @Override
    public void run() {
        layout.setHintInfo(sequence);
    }
}
