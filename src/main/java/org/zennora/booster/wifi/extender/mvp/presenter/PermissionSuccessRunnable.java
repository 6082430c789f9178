package org.zennora.booster.wifi.extender.mvp.presenter;

import org.zennora.booster.wifi.extender.R;

final class PermissionSuccessRunnable implements Runnable {
  private BoostPresenter presenter;
  private boolean firstGranted;
  private boolean secondGranted;

  PermissionSuccessRunnable(BoostPresenter presenter, boolean firstGranted, boolean secondGranted) {
    this.presenter = presenter;
    this.firstGranted = firstGranted;
    this.secondGranted = secondGranted;
  }

  /**
   * presenter.dialog must be non-null when this runs. Each granted permission marks its button
   * with the success background, and a false flag leaves that button unchanged.
   */
  public void run() {
    if (this.firstGranted) {
      this.presenter.dialog.accessibilityButton.setBackgroundResource(R.drawable.permission_success);
    }
    if (this.secondGranted) {
      this.presenter.dialog.overlayButton.setBackgroundResource(R.drawable.permission_success);
    }
  }
}
