package bolts;

import android.os.Build;

public final class b {

    /**
     * Throws IllegalArgumentException on null and does nothing otherwise.
     */
    public static void a(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("null reference");
        }
    }

    /**
     * Returns 0 and logs the raw value when the SDK string is not a number.
     */
    public static int a() {
        int i = 0;
        try {
            return Integer.parseInt(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            String valueOf = String.valueOf(Build.VERSION.SDK);
            com.google.android.gms.tagmanager.d.a(valueOf.length() != 0 ? "Invalid version number: ".concat(valueOf) : new String("Invalid version number: "));
            return i;
        }
    }

    public static String a(String obj) {
        return "\"" + obj + "\"";
    }

}
