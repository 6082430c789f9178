/*
 * Dialog callback that opens the system screen for the draw over other apps permission for this
 * package. It does so only on API level M and above and only while Settings.canDrawOverlays
 * reports the permission missing; otherwise the click does nothing. The result returns to the
 * activity's onActivityResult with request code 1001.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import org.zennora.booster.wifi.extender.activity.SlidingActivity;
import org.zennora.booster.wifi.extender.dialogs.MarshmallowPermissionDialog;

public final class OverlayListener implements MarshmallowPermissionDialog.ButtonCallback {
  private SlidingActivity activity;

  public OverlayListener(SlidingActivity activity) {
    this.activity = activity;
  }

  public void onClick(MarshmallowPermissionDialog dialog) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this.activity)) {
      this.activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
          Uri.parse("package:" + this.activity.getPackageName())), 1001);
    }
  }
}
