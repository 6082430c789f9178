/*
 * Static helpers shared across the app; several of them, and AppConfig, read the static
 * appContext, so it must be set before they run. Collection and view helpers, unit and speed
 * formatting, and signal and security-capability parsing work on their arguments alone. saveObject
 * and readObject pair up through a file named by the key in the private files directory.
 * postFeedback turns feedback items into a JSON array, posts it over HttpURLConnection and returns
 * the response text. The WiFi helpers go through the system WifiManager, and readMemInfo parses
 * /proc/meminfo.
 */
package bolts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;

import com.GarleVan.networklib.util.ApSecurityType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.zennora.booster.wifi.extender.mvp.model.pojo.AppInfo;
import org.zennora.booster.wifi.extender.mvp.model.pojo.FeedbackEntity;
import org.zennora.booster.wifi.extender.utils.AppInfoLoader;

/**
 * The app's shared helpers.
 */
public final class AppUtils {

    /** Where feedback is posted, unless the system property "feedback.url" points elsewhere. */
    public static final String FEEDBACK_URL = "https://feedback.example.com/api/feedback";

    /** The application context. */
    public static Context appContext;

    /** True while one of the app's screens is in front. */
    public static boolean appInForeground;

    public static AppInfoLoader appInfoLoader;

    /**
     * Private so the class is used only through its static members.
     */
    private AppUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        // Null counts as empty, so callers need no separate null check.
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /** The Activity a view is shown in, or null. */
    public static Activity getActivity(View view) {
        Context context = view == null ? null : view.getContext();
        // A view's context can be a wrapper such as a theme wrapper around the Activity, so base
        // contexts are unwrapped until an Activity turns up; a context that is no ContextWrapper
        // ends the walk with null, as does a null view.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** A speed in bits per second as text. */
    public static String formatSpeed(double bitsPerSecond) {
        // Values of 1,000,000 and up use Mbps with two decimals, e.g. 2,500,000 gives "2.50 Mbps";
        // smaller ones use Kbps with one, e.g. 800,000 gives "800.0 Kbps". Locale.US keeps the
        // decimal separator a dot whatever the device locale.
        if (bitsPerSecond >= 1000000.0d) {
            return String.format(Locale.US, "%.2f Mbps", bitsPerSecond / 1000000.0d);
        }
        return String.format(Locale.US, "%.1f Kbps", bitsPerSecond / 1000.0d);
    }

    /** A ratio rounded to hundredths, e.g. 0.2549 to 0.25. */
    public static float roundToHundredths(float ratio) {
        // Math.round(float) yields an int and rounds halves up, e.g. 0.125 becomes 12.5, then 13,
        // then 0.13.
        return Math.round(ratio * 100.0f) / 100.0f;
    }

    /**
     * Fills the resource's format arguments; needs appContext to be set.
     */
    public static String getString(int resId, Object[] args) {
        return appContext.getString(resId, args);
    }

    /** sp to px. */
    public static float spToPx(Context context, float sp) {
        // Uses the given context's display metrics; sp also follows the user's font size setting.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /** dp to px. */
    public static float dpToPx(Context context, float dp) {
        // dp scales with density only, e.g. 16 dp is 32 px at density 2.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static boolean isAppInstalled(String packageName, Context context) {
        try {
            // Only existence is tested: flags 0 asks for no extra details, and an unknown package
            // throws NameNotFoundException.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Saves an object under a key; readObject(Context, String) reads it back. */
    public static void saveObject(Context context, String key, Object value) throws IOException {
        // Java serialization into the private files directory under the key's name, replacing an
        // earlier file of that key; the value and everything it references must be Serializable or
        // writeObject throws.
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), key)));
        try {
            out.writeObject(value);
        } finally {
            out.close();
        }
    }

    /**
     * Returns null on any failure, such as no saved file, corrupt data or a class that cannot be
     * found, so null also means nothing was saved.
     */
    public static Object readObject(Context context, String key) {
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(context.getFilesDir(), key)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** Opens the app's details screen, where its force-stop button is. */
    public static void openAppDetails(Activity activity, AppInfo appInfo) {
        // The data URI has the form package: followed by the package name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + appInfo.PackageName));
        activity.startActivity(intent);
    }

    public static void sendEmail(Activity activity, String[] to, String subject, String body) {
        // ACTION_SENDTO with a mailto: URI limits the choices to email apps; recipients, subject
        // and body go in as extras, and the chooser is titled with the subject.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(Intent.createChooser(intent, subject));
    }

    public static WifiManager getWifiManager() {
        // Looked up through the application context; appContext must be set first.
        return (WifiManager) appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** Posts the feedback as JSON and returns the server's answer. */
    public static String postFeedback(List<FeedbackEntity> items) throws Exception {
        // Each item becomes an object with udid, type and message, so an empty list posts "[]".
        JSONArray array = new JSONArray();
        for (FeedbackEntity item : items) {
            array.put(new JSONObject().put("udid", item.udid).put("type", item.type).put("message", item.message));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("feedback.url", FEEDBACK_URL)).openConnection();
        try {
            // Ten-second limits apply to connecting and to each read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(array.toString().getBytes("UTF-8"));
            out.close();
            // getInputStream throws an IOException for an error status, so only a successful
            // response is returned; its lines are joined with no separator.
            InputStream in = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            StringBuilder answer = new StringBuilder();
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                answer.append(line);
            }
            reader.close();
            return answer.toString();
        } finally {
            // Runs whether the request succeeded or threw.
            connection.disconnect();
        }
    }

    /** Forgets the saved network of that SSID. */
    public static void forgetNetwork(Context context, String ssid) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // getConfiguredNetworks can return null, e.g. while WiFi is off; then nothing is removed.
        List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
        if (configurations == null) {
            return;
        }
        for (WifiConfiguration configuration : configurations) {
            // Saved SSIDs are stored in double quotes, so Home is matched against the stored value
            // "Home" with its quotes; every matching entry is removed, not only the first.
            if (MiscUtils.quote(ssid).equals(configuration.SSID)) {
                wifiManager.removeNetwork(configuration.networkId);
            }
        }
        // Persists the removals; it runs even when nothing matched.
        wifiManager.saveConfiguration();
    }

    public static String getVersionName() {
        try {
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** A signal strength in dBm as a value that sorts like it, 0 to 99. */
    public static int getSignalPercent(int dBm) {
        return WifiManager.calculateSignalLevel(dBm, 100);
    }

    public static String getPackageName() {
        return appContext.getPackageName();
    }

    /** The signal level, 0 (none) to 3 (full); 1 and 2 are weak. */
    public static int getSignalLevel(int rssi) {
        return WifiManager.calculateSignalLevel(rssi, 4);
    }

    public static Bitmap decodeBitmap(byte[] bytes) {
        // BitmapFactory returns null for bytes it cannot decode, so null means either no input or
        // unreadable data.
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static ApSecurityType getSecurityType(String capabilities) {
        if (capabilities == null) {
            return ApSecurityType.NONE;
        } else if (capabilities.contains("WEP")) {
            return ApSecurityType.WEP;
        } else if (capabilities.contains("PSK")) {
            return ApSecurityType.PSK;
        } else if (capabilities.contains("EAP")) {
            return ApSecurityType.EAP;
        }
        return ApSecurityType.NONE;
    }

    /** The security shown to the user, e.g. "WPA/WPA2 PSK". */
    public static String getSecurityLabel(String capabilities) {
        if (capabilities == null) {
            return "";
        } else if (capabilities.contains("WEP")) {
            return "WEP";
        }
        // WPA is matched as "WPA-" so the text of "WPA2" does not count as WPA, and RSN counts as
        // WPA2. E.g. "[WPA-PSK-CCMP][WPA2-PSK-CCMP]" gives "WPA/WPA2 PSK" and "[RSN-EAP-CCMP]"
        // gives "WPA2 EAP".
        boolean wpa = capabilities.contains("WPA-");
        boolean wpa2 = capabilities.contains("WPA2") || capabilities.contains("RSN");
        String label = wpa && wpa2 ? "WPA/WPA2" : wpa2 ? "WPA2" : wpa ? "WPA" : "";
        // PSK is checked before EAP; with no WPA marker the label is empty, so the result is "
        // PSK" or " EAP" with a leading space.
        if (capabilities.contains("PSK")) {
            return label + " PSK";
        } else if (capabilities.contains("EAP")) {
            return label + " EAP";
        }
        return label;
    }

    public static boolean enableWifi(Activity activity) {
        // Returns the WifiManager's boolean for the state change request.
        return getWifiManager().setWifiEnabled(true);
    }

    public static boolean disableWifi(Activity activity) {
        return getWifiManager().setWifiEnabled(false);
    }

    public static boolean isWifiEnabled(Activity activity) {
        return getWifiManager().isWifiEnabled();
    }

    /** A value of /proc/meminfo in kB, e.g. "MemTotal", or 0. */
    public static float readMemInfo(String name) {
        try {
            // Lines look like "MemTotal:   3825780 kB"; requiring the colon after the name keeps
            // e.g. "Active" from matching "Active(anon)".
            BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
            try {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    if (line.startsWith(name + ":")) {
                        // Cuts after the name and colon, drops the unit and spaces, e.g. "
                        // 3825780 kB" becomes 3825780.
                        return Float.parseFloat(line.substring(name.length() + 1).replace("kB", "").trim());
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException | NumberFormatException e) {
            // no such value
        }
        // Reached when the name is absent, the file cannot be read or the number does not parse.
        return 0.0f;
    }

    /** Whether location is on, which WiFi scans need. */
    public static boolean isLocationEnabled(Activity activity) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
