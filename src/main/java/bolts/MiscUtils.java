/*
 * Static helpers: a null check that throws IllegalArgumentException, the SDK level parsed from
 * Build.VERSION.SDK, and wrapping text in double quotes.
 */
package bolts;

import android.os.Build;

public final class MiscUtils {

    public static void checkNotNull(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("null reference");
        }
    }

    public static int getSdkVersion() {
        try {
            return Integer.parseInt(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            // An SDK string that does not parse is logged and read as 0.
            com.google.android.gms.tagmanager.TagManagerLog.warn("Invalid version number: " + Build.VERSION.SDK);
            return 0;
        }
    }

    public static String quote(String text) {
        return "\"" + text + "\"";
    }

}
