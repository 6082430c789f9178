/*
 * Plain view click version of NextTimeDialogListener: it logs the event, starts cleaning through
 * startClean and locks the layout's scrolling, with no dialog to dismiss.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import android.view.View;

import org.zennora.booster.wifi.extender.manager.AnalyticsLogger;
import org.zennora.booster.wifi.extender.mvp.view.BoostFrameLayout;

public final class NextTimeListener implements View.OnClickListener {
  private BoostPresenter presenter;
  private BoostFrameLayout layout;

  public NextTimeListener(BoostPresenter presenter, BoostFrameLayout layout) {
    this.presenter = presenter;
    this.layout = layout;
  }

  public void onClick(View v) {
    AnalyticsLogger.getInstance().logEvent("btn_nexttime_click");

    this.presenter.startClean();
    this.layout.scrollLocked = true;
  }
}
