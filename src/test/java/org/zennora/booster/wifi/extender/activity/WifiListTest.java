/*
 * Walks the WiFi list screen through one scenario. WiFi starts off; the switch turns it on; the
 * location permission is granted while location is off; the dialog leads to location settings; the
 * screen comes back with location on and fills the list from the scan; the switch turns WiFi off
 * again. wifi returns the system WifiManager, whose shadow the test drives. scanResult builds a
 * ScanResult from an SSID, a capability string and a signal level. text reads a TextView from a
 * list row.
 */
package org.zennora.booster.wifi.extender.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.zennora.booster.wifi.extender.Device;
import org.zennora.booster.wifi.extender.R;

@RunWith(RobolectricTestRunner.class)
public class WifiListTest {

    static WifiManager wifi() {
        return (WifiManager) Device.context().getSystemService(Context.WIFI_SERVICE);
    }

    static ScanResult scanResult(String ssid, String capabilities, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.capabilities = capabilities;
        result.level = level;
        return result;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void switchPermissionAndLocationLeadToTheScannedList() throws Exception {
        Device.wifiOff();
        LocationManager location = (LocationManager) Device.context().getSystemService(Context.LOCATION_SERVICE);
        // GPS is off so that granting the permission later leads to the location dialog instead of
        // a scan.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        SlidingActivity activity = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        View openHint = activity.findViewById(R.id.activity_wifi_list_open_hint);
        View scanHint = activity.findViewById(R.id.activity_wifi_scan_hint);
        assertEquals(View.VISIBLE, openHint.getVisibility());
        // With WiFi off, the screen shows the open hint and has asked for a permission with
        // request code 10; the answer below uses the same code.
        assertEquals(10, shadowOf(activity).getLastRequestedPermission().requestCode);

        // The switch turns WiFi on; nothing is scanned yet.
        activity.findViewById(R.id.activity_wifi_list_switch).performClick();
        assertTrue(wifi().isWifiEnabled());
        // The test sends the state-change broadcast itself and then idles the main looper, so the
        // screen's receiver runs before the hints are checked.
        Device.context().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, openHint.getVisibility());
        assertEquals(View.VISIBLE, scanHint.getVisibility());

        // The permission is granted with location off: the dialog leads to location settings.
        shadowOf((Application) Device.context()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        activity.onRequestPermissionsResult(10, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ComponentName settings = new ComponentName("com.android.settings", "LocationSettings");
        IntentFilter filter = new IntentFilter(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registers an activity that answers ACTION_LOCATION_SOURCE_SETTINGS with the DEFAULT
        // category, so the intent the dialog's allow button starts has a target.
        shadowOf(Device.context().getPackageManager()).addActivityIfNotPresent(settings);
        shadowOf(Device.context().getPackageManager()).addIntentFilterForActivity(settings, filter);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.gps_dialog_allow).performClick();
        // Allowing closes the dialog.
        assertFalse(dialog.isShowing());
        // The settings screen is started for a result with request code 11; its result is
        // delivered back under that code below.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(11, request.requestCode);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, request.intent.getAction());

        // Back with location on, the scan fills the list.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Two networks: Home with WPA2-PSK capabilities at -50 dBm, and Cafe with only [ESS],
        // which must show as no security.
        shadowOf(wifi()).setScanResults(Arrays.asList(scanResult("Home", "[WPA2-PSK-CCMP][ESS]", -50),
                scanResult("Cafe", "[ESS]", -60)));
        // Returning RESULT_OK for request 11 brings the screen back; with GPS now on, the list
        // must fill from the scan results set above.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        ListView list = activity.findViewById(R.id.activity_wifi_list_listview);
        // Waits for both rows instead of checking the count once.
        Device.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, scanHint.getVisibility());
        View home = list.getAdapter().getView(0, null, list);
        assertEquals("Home", text(home, R.id.tv_bssid_name));
        // The label is security_with filled with "WPA2 PSK", matching the "[WPA2-PSK-CCMP]"
        // capability.
        assertEquals(activity.getString(R.string.security_with, "WPA2 PSK"), text(home, R.id.tv_bissd_status));
        // -50 dBm is a full signal: the top level, 3.
        assertEquals(3, ((ImageView) home.findViewById(R.id.iv_bssid_signal)).getDrawable().getLevel());
        assertEquals(activity.getString(R.string.no_security), text(list.getAdapter().getView(1, null, list), R.id.tv_bissd_status));

        // The switch turns WiFi off.
        activity.findViewById(R.id.activity_wifi_list_switch).performClick();
        // Unlike turning WiFi on, no broadcast is sent here: the open hint and the hidden list
        // card are checked straight after the click.
        assertFalse(wifi().isWifiEnabled());
        assertEquals(View.VISIBLE, openHint.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.activity_wifi_list_cardview).getVisibility());
    }
}
