/*
 * Serializable holder for an app's APK name, a size kept as a Float and its icon Drawable.
 */
package org.zennora.booster.wifi.extender.mvp.model.pojo;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AppDetails implements Serializable {
    protected String mApkName;
    protected Float mApklowSize;
    protected Drawable mIcon;
}
