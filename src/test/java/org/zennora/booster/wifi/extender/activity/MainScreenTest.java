/*
 * Robolectric tests of SlidingActivity that check which main-content page is visible as the
 * simulated WiFi state changes. The page helper probes four container views in a fixed order and
 * reports the first visible one, so every assertion compares against one of those ids. Before each
 * test, the saved page preferences are set off so that the first page depends only on the WiFi
 * state. Each test then drives that state through the Device helpers and waits for the page to
 * follow. The tests cover switching pages from the bar icons, the drawer lock, the page chosen at
 * start-up, and a destroyed screen no longer reacting.
 */
package org.zennora.booster.wifi.extender.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.zennora.booster.wifi.extender.Device;
import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.manager.WiFiState;
import org.zennora.booster.wifi.extender.manager.WifiStateManager;
import org.zennora.booster.wifi.extender.utils.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Ids of the three content containers the tests tell apart; the main page container is probed
     * in page but never asserted.
     */
    private static final int AP_LIST = R.id.main_content_wifi_ap_view;
    private static final int LOADING = R.id.main_content_layout_loading_container;
    private static final int SPEED = R.id.main_content_speed_view;

    /** The page of the main content on screen. */
    private static int page(Activity activity) {
        // The order only matters if two containers are visible at once, since the first visible
        // one in this order wins.
        for (int id : new int[]{AP_LIST, LOADING, SPEED, R.id.main_content_main_page}) {
            if (activity.findViewById(id).getVisibility() == View.VISIBLE) {
                return id;
            }
        }
        // A return of 0 means no container is visible, and it never equals any resource id the
        // tests compare against.
        return 0;
    }

    private static SlidingActivity start() {
        // setup runs create, start, resume and visible, so the activity is fully on screen when it
        // is returned.
        return Robolectric.buildActivity(SlidingActivity.class).setup().get();
    }

    @Before
    public void noSavedPage() {
        // Neither the home page nor the AP list is restored from an earlier run.
        AppConfig.getInstance().putBoolean("show_home_page", false);
        // Both keys are written before every test, so a value left by one test cannot pick the
        // first page of the next.
        AppConfig.getInstance().putBoolean("show_wifi_icon", false);
    }

    @Test
    public void pageFollowsTheWifiStateAndTheBarsDriveIt() throws Exception {
        // Starting with WiFi off must open straight on the AP list. The move to the speed page
        // after connecting is waited for rather than asserted at once.
        Device.wifiOff();
        SlidingActivity activity = start();
        assertEquals(AP_LIST, page(activity));
        Device.wifiConnected("Home", true);
        Device.waitFor(() -> page(activity) == SPEED);

        // The WiFi icons open the AP list and go back to the page before it.
        activity.findViewById(R.id.test_speed_actionbar_wifi_icon).performClick();
        assertEquals(AP_LIST, page(activity));
        activity.findViewById(R.id.activity_sliding_wifi_icon).performClick();
        assertEquals(SPEED, page(activity));

        // The menu icon opens and closes the drawer; sliding by hand is locked.
        View content = activity.findViewById(R.id.sling_content_layout);
        activity.findViewById(R.id.iv_sliding_menu).performClick();
        // Idling the main looper runs the work the click posted, so the content's translation
        // reflects the finished open before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content.getTranslationX() > 0);
        activity.findViewById(R.id.iv_sliding_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0f, content.getTranslationX(), 0f);
        View drawer = activity.findViewById(R.id.drawer_layout);
        // A 190-pixel rightward drag along y=300, all events with the same timestamp and no
        // ACTION_UP. The translation staying 0 shows that hand sliding has no effect.
        long now = SystemClock.uptimeMillis();
        drawer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
        drawer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 300, 0));
        drawer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 200, 300, 0));
        assertEquals(0f, content.getTranslationX(), 0f);

        // Turning WiFi off again must bring the AP list back from the speed page.
        Device.wifiOff();
        Device.waitFor(() -> page(activity) == AP_LIST);
    }

    @Test
    public void firstPageByWifiState() throws Exception {
        // Three activities are started in turn, each after a different WiFi state is set up, to
        // check the page chosen when the screen opens.
        Device.wifiConnected("Home", true);
        SlidingActivity online = start();
        Device.waitFor(() -> page(online) == SPEED);

        // Connected but offline: waiting, on the AP list with its hint.
        ConnectivityManager connectivity = (ConnectivityManager) Device.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected WiFi NetworkInfo built by the shadow. It is given to the connectivity shadow
        // twice below: first as a listed network, then as the active one.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        Device.wifiOff();
        // Per the comment above, this is the joined-but-offline case. The WiFi info is re-added by
        // hand afterwards because wifiOff cleared it.
        Device.wifiConnected("Home", false);
        // The shadow drops every network with the active one; a phone still reports the WiFi.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        SlidingActivity offline = start();
        assertEquals(AP_LIST, page(offline));
        TextView hint = offline.findViewById(R.id.activity_wifi_list_error_hint_info);
        // The AP list must show the unavailable string as its hint.
        assertEquals(offline.getString(R.string.unavailable), hint.getText().toString());

        // Connected, the network check still to answer: the loading view, then online.
        Device.wifiOff();
        // Only the active network is set here, and the network-state broadcast carries the same
        // info, which moves the state manager towards its checking state.
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        ((WifiManager) Device.context().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        Device.context().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
        // Runs main-looper tasks one at a time rather than idling, so stepping stops as soon as
        // the state reads CONNECTIVITY_CONNECTED_NETWORK_CHECKING, before later tasks can move it
        // on.
        while (!WiFiState.CONNECTIVITY_CONNECTED_NETWORK_CHECKING.equals(WifiStateManager.getInstance().getState())) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Only create runs, so the page is read as onCreate left it; LOADING here shows that the
        // checking state picks the loading view.
        ActivityController<SlidingActivity> checking = Robolectric.buildActivity(SlidingActivity.class).create();
        assertEquals(LOADING, page(checking.get()));
        // The rest of the lifecycle then lets the screen reach the speed page once the check
        // answers.
        checking.start().resume().visible();
        Device.waitFor(() -> page(checking.get()) == SPEED);
    }

    @Test
    public void aClosedMainScreenNoLongerFollowsTheWifi() throws Exception {
        Device.wifiConnected("Home", true);
        // The controller is kept so the lifecycle can be ended by hand below.
        ActivityController<SlidingActivity> screen = Robolectric.buildActivity(SlidingActivity.class).setup();
        SlidingActivity activity = screen.get();
        Device.waitFor(() -> page(activity) == SPEED);
        View openHint = activity.findViewById(R.id.activity_wifi_list_open_hint);
        assertEquals(View.GONE, openHint.getVisibility());
        // After destroy, turning WiFi off must change nothing: the page stays on speed and the
        // open hint stays GONE. Both would change if a WiFi listener still reached the destroyed
        // activity.
        screen.pause().stop().destroy();
        Device.wifiOff();
        assertEquals(SPEED, page(activity));
        assertEquals(View.GONE, openHint.getVisibility());
    }
}
