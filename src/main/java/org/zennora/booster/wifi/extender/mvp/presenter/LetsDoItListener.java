/*
 * View click handler that logs an analytics event and calls resumeBoost, the same entry point that
 * ContinueClickListener uses from a dialog button.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import android.view.View;

import org.zennora.booster.wifi.extender.manager.AnalyticsLogger;

public final class LetsDoItListener implements View.OnClickListener {
  private BoostPresenter presenter;

  public LetsDoItListener(BoostPresenter presenter) {
    this.presenter = presenter;
  }

  public void onClick(View v) {
    AnalyticsLogger.getInstance().logEvent("btn_let'sdoit_click");

    this.presenter.resumeBoost();
  }
}
