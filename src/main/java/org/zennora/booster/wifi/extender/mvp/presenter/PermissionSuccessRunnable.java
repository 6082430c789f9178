/*
 * Marks the permission dialog's buttons as granted: each flag that is true swaps its button's
 * background to the permission_success drawable, and a false flag leaves that button unchanged. It
 * reads presenter.dialog, which must be set before this runs.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import org.zennora.booster.wifi.extender.R;

final class PermissionSuccessRunnable implements Runnable {
  private BoostPresenter presenter;
  private boolean accessibilityGranted;
  private boolean overlayGranted;

  PermissionSuccessRunnable(BoostPresenter presenter, boolean accessibilityGranted, boolean overlayGranted) {
    this.presenter = presenter;
    this.accessibilityGranted = accessibilityGranted;
    this.overlayGranted = overlayGranted;
  }

  public void run() {
    if (this.accessibilityGranted) {
      this.presenter.dialog.accessibilityButton.setBackgroundResource(R.drawable.permission_success);
    }
    if (this.overlayGranted) {
      this.presenter.dialog.overlayButton.setBackgroundResource(R.drawable.permission_success);
    }
  }
}
