/*
 * Dialog cancel handler that calls pauseBoost only when the presenter has an adapter; pauseBoost
 * makes the same check again itself.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
  private BoostPresenter presenter;

  public CancelListener(BoostPresenter presenter) {
    this.presenter = presenter;
  }

  public void onCancel(DialogInterface dialog) {
    if (this.presenter.adapter != null) {
      this.presenter.pauseBoost();
    }
  }
}
