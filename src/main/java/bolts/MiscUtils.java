package bolts;

import android.os.Build;

public final class MiscUtils {

    /**
     * Throws IllegalArgumentException on null and does nothing otherwise.
     */
    public static void checkNotNull(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("null reference");
        }
    }

    /**
     * Returns 0 and logs the raw value when the SDK string is not a number.
     */
    public static int getSdkVersion() {
        int i = 0;
        try {
            return Integer.parseInt(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            String valueOf = String.valueOf(Build.VERSION.SDK);
            com.google.android.gms.tagmanager.TagManagerLog.warn(valueOf.length() != 0 ? "Invalid version number: ".concat(valueOf) : new String("Invalid version number: "));
            return i;
        }
    }

    public static String quote(String text) {
        return "\"" + text + "\"";
    }

}
