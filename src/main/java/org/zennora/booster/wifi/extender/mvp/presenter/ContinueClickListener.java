/*
 * Dialog button handler that logs the continue click and then calls resumeBoost, which either
 * starts the animated cleaning or opens the permission screen when the kill service is off.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import android.content.DialogInterface;

import org.zennora.booster.wifi.extender.manager.AnalyticsLogger;

public final class ContinueClickListener implements DialogInterface.OnClickListener {
  private BoostPresenter presenter;

  public ContinueClickListener(BoostPresenter presenter) {
    this.presenter = presenter;
  }

  public void onClick(DialogInterface dialog, int which) {
    AnalyticsLogger.getInstance().logEvent("dialogue_five_min_back_continue_click");

    this.presenter.resumeBoost();
  }
}
