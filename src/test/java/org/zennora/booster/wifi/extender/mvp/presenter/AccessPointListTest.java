/*
 * Tests how AccessPointListBuilder turns scan results into the access-point list, using
 * Robolectric's WifiManager shadow for the current connection, saved networks and scan results.
 * One test sends the scan through WifiScanModel and its observer, as the app does, and checks
 * which points survive, their status and their order. The others check that the singleton's
 * connected point keeps the list whole when the connection name cannot be read, and that 32 points
 * of two statuses come out strictly strongest first. WifiStateManager.connectedAccessPoint is a
 * singleton field, so each test sets or clears it.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;
import org.zennora.booster.wifi.extender.Device;
import org.zennora.booster.wifi.extender.manager.WifiStateManager;
import org.zennora.booster.wifi.extender.mvp.model.WifiScanModel;
import org.zennora.booster.wifi.extender.mvp.model.pojo.AccessPoint;

@RunWith(RobolectricTestRunner.class)
public class AccessPointListTest {

    /**
     * A secured capability string; an unsaved network with it comes out NEED_PASSWORD, as Lab does
     * below.
     */
    private static final String PSK = "[WPA2-PSK-CCMP][ESS]";

    /**
     * Only SSID, capabilities and level are set; every other ScanResult field keeps its default.
     */
    private static ScanResult scanResult(String ssid, String capabilities, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.capabilities = capabilities;
        result.level = level;
        return result;
    }

    @Test
    public void strongestPerSsidThenConnectedFirstAndStrongerFirst() {
        WifiManager wifi = (WifiManager) Device.context().getSystemService(Context.WIFI_SERVICE);
        // Cleared so a connected point left by another test does not take part in this list.
        WifiStateManager.getInstance().connectedAccessPoint = null;
        WifiInfo connection = ShadowWifiInfo.newInstance();
        shadowOf(connection).setSSID("Home");
        shadowOf(connection).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(connection);
        // Saved configurations carry quoted SSIDs while scan results carry bare ones, yet Office
        // still comes out LOCAL_CONFIG, so the builder matches the two forms.
        for (String saved : new String[]{"\"Home\"", "\"Office\""}) {
            WifiConfiguration configuration = new WifiConfiguration();
            configuration.SSID = saved;
            wifi.addNetwork(configuration);
        }
        // Home appears twice (-70 and -65); Cafe is open, Office saved, Lab secured and unsaved,
        // Peer ad hoc ([IBSS]), and the last has an empty SSID.
        shadowOf(wifi).setScanResults(Arrays.asList(scanResult("Home", PSK, -70), scanResult("Cafe", "[ESS]", -80),
                scanResult("Home", PSK, -65), scanResult("Office", PSK, -50), scanResult("Lab", PSK, -40),
                scanResult("Peer", "[IBSS]", -30), scanResult("", PSK, -30)));

        List<Collection<ScanResult>> scans = new ArrayList<>();
        WifiScanModel model = new WifiScanModel();
        model.addObserver((observable, data) -> scans.add((Collection<ScanResult>) data));
        // The test idles the main looper before reading the first delivery; scans.get(0) throws if
        // the observer has not been called by then.
        model.scan();
        shadowOf(Looper.getMainLooper()).idle();
        AccessPointListBuilder builder = new AccessPointListBuilder();
        builder.scanResults = scans.get(0);
        List<String> rows = new ArrayList<>();
        for (AccessPoint point : builder.getAccessPoints()) {
            rows.add(point.scanResult.SSID + " " + point.status + " " + point.scanResult.level);
        }
        // Only Home at -65 survives of its two entries, Peer and the empty SSID are dropped, the
        // connected Home leads, and the rest follow by level: -40, -50, -80.
        assertEquals(Arrays.asList("Home CONNECTED -65", "Lab NEED_PASSWORD -40", "Office LOCAL_CONFIG -50",
                "Cafe FREE -80"), rows);
    }

    @Test
    public void anUnreadableCurrentSsidKeepsEveryPoint() {
        WifiManager wifi = (WifiManager) Device.context().getSystemService(Context.WIFI_SERVICE);
        // Older phones report a network with no readable name as "0x".
        WifiInfo connection = new WifiInfo.Builder().setSsid("0x".getBytes()).build();
        shadowOf(connection).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(connection);
        WifiConfiguration home = new WifiConfiguration();
        home.SSID = "\"Home\"";
        wifi.addNetwork(home);
        // Home is set as the connected point directly, since the WifiInfo's own SSID cannot be
        // matched to any scan result.
        WifiStateManager.getInstance().connectedAccessPoint = new AccessPoint(scanResult("Home", PSK, -50));
        AccessPointListBuilder builder = new AccessPointListBuilder();
        builder.scanResults = Arrays.asList(scanResult("Home", PSK, -50), scanResult("Lab", PSK, -40));
        List<AccessPoint> points = builder.getAccessPoints();
        // Cleared before the asserts so a failing assert does not leave Home connected for later
        // tests.
        WifiStateManager.getInstance().connectedAccessPoint = null;
        assertEquals(2, points.size());
        assertEquals(AccessPoint.AP_STATUS.CONNECTED, points.get(0).status);
    }

    @Test
    public void manyPointsOfTwoStatusesSortStrongestFirst() {
        WifiStateManager.getInstance().connectedAccessPoint = null;
        List<ScanResult> scans = new ArrayList<>();
        for (int i = 0; i < 32; i++) {
            // The remainder is taken before the subtraction: i * 19 % 41 gives 32 distinct values
            // for i below 41 (19 and 41 share no factor), so levels run from -40 to -80 with no
            // ties; i = 1 gives -59, i = 2 gives -78.
            scans.add(scanResult("N" + i, i % 2 == 0 ? PSK : "[ESS]", -40 - i * 19 % 41));
        }
        AccessPointListBuilder builder = new AccessPointListBuilder();
        builder.scanResults = scans;
        List<AccessPoint> points = builder.getAccessPoints();
        // Strict comparison over the whole list, with statuses alternating in the input, shows the
        // points are not grouped by status.
        for (int i = 1; i < points.size(); i++) {
            assertTrue(points.get(i - 1).scanResult.level > points.get(i).scanResult.level);
        }
    }
}
