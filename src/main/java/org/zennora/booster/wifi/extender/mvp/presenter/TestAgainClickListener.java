/*
 * Dialog button handler that animates the header out over 300 ms and logs the test again event;
 * with no header, nothing happens and no event is logged.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import android.content.DialogInterface;

import org.zennora.booster.wifi.extender.manager.AnalyticsLogger;

public final class TestAgainClickListener implements DialogInterface.OnClickListener {
  private BoostPresenter presenter;

  public TestAgainClickListener(BoostPresenter presenter) {
    this.presenter = presenter;
  }

  public void onClick(DialogInterface dialog, int which) {
    if (this.presenter.header != null) {
      this.presenter.header.animateOut(300L);

      AnalyticsLogger.getInstance().logEvent("dialogue_five_min_back_test_again_click");
    }
  }
}
