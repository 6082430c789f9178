/*
 * Dialog callback for the "next time" choice: it logs the event, starts cleaning through
 * startClean, locks the layout's scrolling and dismisses the dialog when one is passed in.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import org.zennora.booster.wifi.extender.dialogs.MarshmallowPermissionDialog;
import org.zennora.booster.wifi.extender.manager.AnalyticsLogger;
import org.zennora.booster.wifi.extender.mvp.view.BoostFrameLayout;

public final class NextTimeDialogListener implements MarshmallowPermissionDialog.ButtonCallback {
  private BoostPresenter presenter;
  private BoostFrameLayout layout;

  public NextTimeDialogListener(BoostPresenter presenter, BoostFrameLayout layout) {
    this.presenter = presenter;
    this.layout = layout;
  }

  public void onClick(MarshmallowPermissionDialog dialog) {
    AnalyticsLogger.getInstance().logEvent("btn_nexttime_click");

    this.presenter.startClean();
    // The lock is set after startClean has been called; nothing in this handler clears it again.
    this.layout.scrollLocked = true;
    if (dialog != null) {
      dialog.dismiss();
    }
  }
}
