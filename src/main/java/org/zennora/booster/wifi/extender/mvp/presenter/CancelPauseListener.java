/*
 * Dialog cancel handler that always calls pauseBoost, which shows the boost button again only when
 * an adapter is set.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import android.content.DialogInterface;

public final class CancelPauseListener implements DialogInterface.OnCancelListener {
  private BoostPresenter presenter;

  public CancelPauseListener(BoostPresenter presenter) {
    this.presenter = presenter;
  }

  public void onCancel(DialogInterface dialog) {
    this.presenter.pauseBoost();
  }
}
