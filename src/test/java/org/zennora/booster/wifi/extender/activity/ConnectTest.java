/*
 * Tests joining WiFi networks from the list on SlidingActivity. It covers the password dialog, the
 * dialog for saved and open networks, and the status row through each connecting step. It also
 * covers removing a network after an authentication error. Each test sets WiFi on but unconnected,
 * sets the scan results, builds the activity and waits until every network is listed. Taps click a
 * row view taken from the adapter and return the latest dialog. The system's side is played by
 * broadcasts run on the main looper.
 */
package org.zennora.booster.wifi.extender.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.zennora.booster.wifi.extender.Device;
import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.dialogs.ConnectDialog;
import org.zennora.booster.wifi.extender.dialogs.PasswordDialog;
import org.zennora.booster.wifi.extender.utils.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

    /**
     * Capabilities of a WPA2 personal network, which the rows show as "WPA2 PSK".
     */
    private static final String PSK = "[WPA2-PSK-CCMP][ESS]";
    private SlidingActivity activity;
    private ListView list;

    @Before
    public void noSavedPage() {
        // Both settings are stored as false before each test, so values from an earlier test don't
        // carry over.
        AppConfig.getInstance().putBoolean("show_home_page", false);
        AppConfig.getInstance().putBoolean("show_wifi_icon", false);
    }

    /** WiFi on, connected to nothing, location allowed: the list shows the networks in range. */
    private void showList(ScanResult... inRange) throws Exception {
        // Starting from WiFi off clears any connection and active network left by an earlier step,
        // before the radio is switched on again.
        Device.wifiOff();
        WifiListTest.wifi().setWifiEnabled(true);
        Device.context().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        // Location is granted so the app may read scan results.
        shadowOf((Application) Device.context()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(WifiListTest.wifi()).setScanResults(Arrays.asList(inRange));
        activity = Robolectric.buildActivity(SlidingActivity.class).setup().windowFocusChanged(true).get();
        list = activity.findViewById(R.id.activity_wifi_list_listview);
        // The list fills in the background, so the test polls until it holds one row per network.
        Device.waitFor(() -> list.getAdapter().getCount() == inRange.length);
    }

    private Dialog tap(int row) {
        // A fresh row view from the adapter is clicked, so the tap does not depend on the list
        // having laid out its rows.
        list.getAdapter().getView(row, null, list).findViewById(R.id.rl_item_wifi_ap).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private Dialog enterPassword(String password) throws Exception {
        showList(WifiListTest.scanResult("Home", PSK, -50));
        Dialog dialog = tap(0);
        ((EditText) dialog.findViewById(R.id.password_edittext)).setText(password);
        dialog.findViewById(R.id.dialog_ok_button).performClick();
        return dialog;
    }

    /** The system reports a step of connecting. */
    private static void step(NetworkInfo.DetailedState state) {
        // The overall state stays CONNECTING while the detailed state names the step.
        NetworkInfo info = ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING);
        Device.context().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitForConnectedRow(int status) throws Exception {
        TextView text = activity.findViewById(R.id.tv_connect_bissd_status);
        Device.waitFor(() -> text.getText().toString().equals(activity.getString(status)));
    }

    @Test
    public void passwordConnectShowsEachState() throws Exception {
        showList(WifiListTest.scanResult("Home", PSK, -50));
        Dialog dialog = tap(0);
        assertTrue(dialog instanceof PasswordDialog && dialog.isShowing());
        EditText password = dialog.findViewById(R.id.password_edittext);
        dialog.findViewById(R.id.password_visible_image).performClick();
        // The eye toggles the field between visible and hidden password input.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        dialog.findViewById(R.id.password_visible_image).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        password.setText("abcd1234");
        dialog.findViewById(R.id.dialog_ok_button).performClick();
        assertFalse(dialog.isShowing());

        WifiConfiguration added = WifiListTest.wifi().getConfiguredNetworks().get(0);
        // SSID and key are stored in double quotes, the form WifiConfiguration uses for plain
        // text.
        assertEquals("\"Home\"", added.SSID);
        assertEquals("\"abcd1234\"", added.preSharedKey);
        assertTrue(shadowOf(WifiListTest.wifi()).isNetworkEnabled(added.networkId));
        // Right after OK, the row already shows the first connecting state, before any step is
        // broadcast.
        waitForConnectedRow(R.string.wifi_state_authenticating);
        step(NetworkInfo.DetailedState.AUTHENTICATING);
        waitForConnectedRow(R.string.authenticating);
        step(NetworkInfo.DetailedState.OBTAINING_IPADDR);
        waitForConnectedRow(R.string.obtaining_ip_addr);
        // Only the connected broadcast, with WiFi active, moves the row to connected and shows the
        // network name.
        Device.wifiConnected("Home", true);
        waitForConnectedRow(R.string.wifi_state_connected);
        assertEquals("Home", ((TextView) activity.findViewById(R.id.tv_connect_bssid_name)).getText().toString());
    }

    @Test
    public void openOrSavedNetworkConnectsForgetsOrCancels() throws Exception {
        WifiConfiguration office = new WifiConfiguration();
        office.SSID = "\"Office\"";
        WifiListTest.wifi().addNetwork(office);
        // Office has a saved configuration and a PSK; Cafe's "[ESS]" alone marks it as open.
        showList(WifiListTest.scanResult("Office", PSK, -50), WifiListTest.scanResult("Cafe", "[ESS]", -60));
        assertEquals(activity.getString(R.string.saved_security_with, "WPA2 PSK"),
                WifiListTest.text(list.getAdapter().getView(0, null, list), R.id.tv_bissd_status));

        Dialog dialog = tap(0);
        // A saved network opens the connect dialog instead of asking for a password.
        assertTrue(dialog instanceof ConnectDialog);
        dialog.findViewById(R.id.dialog_free_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel leaves the saved configuration in place.
        assertEquals(1, WifiListTest.wifi().getConfiguredNetworks().size());

        tap(0).findViewById(R.id.dialog_forget_button).performClick();
        assertTrue(WifiListTest.wifi().getConfiguredNetworks().isEmpty());
        // Once forgotten, the row's status falls back to plain security after the list refreshes.
        Device.waitFor(() -> WifiListTest.text(list.getAdapter().getView(0, null, list), R.id.tv_bissd_status)
                .equals(activity.getString(R.string.security_with, "WPA2 PSK")));

        tap(1).findViewById(R.id.dialog_ok_connect).performClick();
        // With Office forgotten, Cafe is the only configuration, so index 0 is Cafe.
        WifiConfiguration cafe = WifiListTest.wifi().getConfiguredNetworks().get(0);
        assertEquals("\"Cafe\"", cafe.SSID);
        assertTrue(shadowOf(WifiListTest.wifi()).isNetworkEnabled(cafe.networkId));
    }

    @Test
    public void okNeedsEightCharacters() throws Exception {
        // Seven characters, one short of the eight that passwordConnectShowsEachState gets
        // accepted.
        Dialog dialog = enterPassword("abc1234");
        assertTrue(dialog.isShowing());
        // The dialog stays open with the error hint and no network is added.
        assertEquals(activity.getString(R.string.Error_hint), ((TextView) dialog.findViewById(R.id.share_tips)).getText().toString());
        assertTrue(WifiListTest.wifi().getConfiguredNetworks().isEmpty());
    }

    @Test
    public void authenticationErrorForgetsTheNetwork() throws Exception {
        // Fourteen characters pass the length check, so the network is added before the error
        // arrives.
        enterPassword("wrong-password");
        assertEquals(1, WifiListTest.wifi().getConfiguredNetworks().size());
        // The supplicant reports an authentication error, as it does for a wrong password.
        Device.context().sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING));
        shadowOf(Looper.getMainLooper()).idle();
        // The failed network is removed and the list shows the disconnect error hint.
        assertTrue(WifiListTest.wifi().getConfiguredNetworks().isEmpty());
        assertEquals(activity.getString(R.string.disconnect_error_hint),
                ((TextView) activity.findViewById(R.id.activity_wifi_list_error_hint_info)).getText().toString());
    }
}
