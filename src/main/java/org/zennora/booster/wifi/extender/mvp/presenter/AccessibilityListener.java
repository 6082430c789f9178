/*
 * Dialog button callback that turns a click on the permission dialog into a call to the activity's
 * openAccessibilitySettings. The dialog passed in is not used.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import org.zennora.booster.wifi.extender.activity.SlidingActivity;
import org.zennora.booster.wifi.extender.dialogs.MarshmallowPermissionDialog;

public final class AccessibilityListener implements MarshmallowPermissionDialog.ButtonCallback {
  private SlidingActivity activity;

  public AccessibilityListener(SlidingActivity activity) {
    this.activity = activity;
  }

  public void onClick(MarshmallowPermissionDialog dialog) {
    this.activity.openAccessibilitySettings();
  }
}
