package org.zennora.booster.wifi.extender;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.shadows.ShadowPackageManager;

/** Installs other apps on the test phone. */
public final class Apps {

    private Apps() {
    }

    /** An app of that package with one activity answering the filter. */
    public static void install(String packageName, IntentFilter filter) throws Exception {
        ComponentName activity = new ComponentName(packageName, packageName + ".Main");
        ShadowPackageManager packageManager = shadowOf(Device.context().getPackageManager());
        packageManager.addActivityIfNotPresent(activity);
        packageManager.addIntentFilterForActivity(activity, filter);
    }

    /** The Play Store, which opens market:// links. */
    public static void installStore() throws Exception {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        install("com.android.vending", filter);
    }

    /** A store intent for the link of that string resource. */
    public static boolean opensStore(Intent intent, int linkId) {
        return Intent.ACTION_VIEW.equals(intent.getAction()) && "com.android.vending".equals(intent.getPackage())
                && Device.context().getString(linkId).equals(intent.getDataString());
    }
}
