/*
 * Tests the boost page of the main screen: running apps are faked through the ActivityManager
 * shadow, with a Memory shadow giving each app a share of memory from its pid, and the screen is
 * built with WiFi off and handed a finished 8 Mbps speed run. The common boost removes the marked
 * apps one by one and opens the result page, while the power boost first gets accessibility and
 * overlay grants, then stops each app through killapp broadcasts that ProcessKillService answers.
 * A home key during a power boost pauses it, saving the remaining apps; coming back within five
 * minutes offers them in a ConfirmDialog, and later it does not. WifiStateManager, AppConfig and
 * ModelRegistry are singletons that outlive each test, so earlier screens are detached before each
 * test.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Debug;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.view.accessibility.AccessibilityNodeInfo;

import bolts.AppUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;
import org.zennora.booster.wifi.extender.Device;
import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.activity.PowerBoostPermissionActivity;
import org.zennora.booster.wifi.extender.activity.PowerBoostPermissionGuideActivity;
import org.zennora.booster.wifi.extender.activity.SlidingActivity;
import org.zennora.booster.wifi.extender.activity.TestResultActivity;
import org.zennora.booster.wifi.extender.dialogs.CleanPermissionDialog;
import org.zennora.booster.wifi.extender.dialogs.ConfirmDialog;
import org.zennora.booster.wifi.extender.dialogs.MarshmallowPermissionDialog;
import org.zennora.booster.wifi.extender.manager.WifiStateManager;
import org.zennora.booster.wifi.extender.mvp.model.ModelRegistry;
import org.zennora.booster.wifi.extender.mvp.model.SpeedModel;
import org.zennora.booster.wifi.extender.mvp.model.SpeedRig;
import org.zennora.booster.wifi.extender.mvp.model.pojo.AppInfo;
import org.zennora.booster.wifi.extender.service.ProcessKillService;
import org.zennora.booster.wifi.extender.service.ProcessKillServiceTest;
import org.zennora.booster.wifi.extender.utils.AppConfig;
import org.zennora.booster.wifi.extender.utils.AppInfoLoader;
import org.zennora.booster.wifi.extender.view.KeyInterceptFrameLayout;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostTest.Memory.class)
public class BoostTest {

    /** A running app's memory: its pid in thousandths of the device's memory. */
    @Implements(ActivityManager.class)
    public static class Memory extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            // The first pid in thousandths of MemTotal: the pids 100 and 200 given in runningApps
            // become a tenth and a fifth of the memory, the 0.1 and 0.2 the tests expect.
            info.dalvikPss = (int) (AppUtils.readMemInfo("MemTotal") * pids[0] / 1000);
            return new Debug.MemoryInfo[]{info};
        }
    }

    private final Context context = Device.context();
    private final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    /**
     * Records the action extra of every killapp broadcast in arrival order.
     */
    private final List<String> killAppActions = new ArrayList<>();
    private ActivityController<SlidingActivity> controller;
    private SlidingActivity activity;
    private BoostPresenter boost;

    /** Main screens of earlier tests still hear the WiFi state, which outlives a test: they are let go. */
    @Before
    public void forgetEarlierScreens() {
        ((Collection<?>) ReflectionHelpers.getField(WifiStateManager.getInstance(), "stateListeners")).clear();
    }

    /** Apps "one" (10% of the memory) and "two" (20%) run; the main screen ends an 8 Mbps test. */
    private void boostPage() {
        // Apps, foreground task and WiFi state are set before the activity is built, since the
        // screen reads them while it is being set up.
        runningApps();
        foreground(SlidingActivity.class.getName());
        Device.wifiOff();
        controller = Robolectric.buildActivity(SlidingActivity.class).setup();
        activity = controller.get();
        SpeedCleanPresenter speed = activity.slidingPresenter.speedTester.speedPresenter;
        boost = speed.boostHelper;
        activity.slidingPresenter.speedTester.view.get().showSpeedPage();
        // Run directly on the test thread, so boost.appInfos and the list are filled before the
        // speed result arrives.
        new LoadAppInfosRunnable(boost, boost.view.get()).run();
        // The base speed that the boost figures build on: the shown total is 8e6 times the sum of
        // the app percents.
        WifiStateManager.getInstance().speed = 8e6;
        SpeedModel.SpeedResult result = new SpeedModel.SpeedResult();
        result.running = true;
        // A running result followed by a fresh one plays a test that starts and then finishes,
        // which brings up the boost page.
        speed.onObservableChanged(ModelRegistry.getInstance().getSpeedModel(), result);
        speed.onObservableChanged(ModelRegistry.getInstance().getSpeedModel(), new SpeedModel.SpeedResult());
        idle(1000);
    }

    private void runningApps() {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (String name : new String[]{"one", "two"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.example." + name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = name;
            shadowOf(context.getPackageManager()).installPackage(info);
            // pid is 100 for the first app and 200 for the second, read by the Memory shadow.
            processes.add(new ActivityManager.RunningAppProcessInfo(name, 100 * (processes.size() + 1), new String[]{info.packageName}));
        }
        shadowOf(activityManager).setProcesses(processes);
    }

    private void foreground(String className) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context.getPackageName(), className);
        // The single running task's top activity is what the app sees as in front; the home-key
        // tests switch it to a launcher.
        shadowOf(activityManager).setTasks(Collections.singletonList(task));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void grant(boolean accessibility, boolean overlay) {
        // Accessibility counts as granted only when the flattened ProcessKillService component is
        // in the enabled list; an empty string means none.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                accessibility ? new ComponentName(context, ProcessKillService.class).flattenToString() : "");
        ShadowSettings.setCanDrawOverlays(overlay);
    }

    private View boostButton() {
        return boost.view.get().findViewById(R.id.wifi_boost_main_layout_boost);
    }

    private void tapRow(int position) {
        boost.view.get().getCleanRecyclerView().findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.clean_app_item_linear_layout).performClick();
    }

    private AppInfo app(String name) {
        for (AppInfo info : boost.appInfos) {
            if (info.Name.equals(name)) {
                return info;
            }
        }
        return null;
    }

    /** The last dialog shown over this test's main screen. */
    private Dialog shownDialog() {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Shown dialogs pile up across screens, so only those whose base context is this
            // activity count, and the last one found wins.
            if (((ContextWrapper) dialog.getContext()).getBaseContext() == activity) {
                found = dialog;
            }
        }
        return found;
    }

    private Intent nextStarted(Activity from, String className) {
        // Each poll removes an intent, so intents skipped on the way to a match are gone for later
        // calls.
        for (Intent intent = shadowOf(from).getNextStartedActivity(); intent != null; intent = shadowOf(from).getNextStartedActivity()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(className)) {
                return intent;
            }
        }
        return null;
    }

    /** Boost, then "next time" in the permission dialog. */
    private void commonBoost() {
        boostButton().performClick();
        // With no grants the boost button brings up the permission dialog; its "next time" button
        // leads to the common boost.
        shownDialog().findViewById(R.id.clean_marshmallow_dialog_power_boost_next_time_btn).performClick();
    }

    @Test
    public void commonBoostCleansTheMarkedAppsOneByOne() throws Exception {
        boostPage();
        assertEquals(2, boost.view.get().getCleanRecyclerView().getChildCount());
        assertEquals(0.1, app("one").mPercent, 0.011);
        assertEquals(0.2, app("two").mPercent, 0.011);
        // 8e6 × (0.1 + 0.2) = 2.4e6, formatted as the app formats speeds.
        assertEquals(AppUtils.formatSpeed(8e6 * (app("one").mPercent + app("two").mPercent)),
                ((TextView) activity.findViewById(R.id.wifi_boost_main_layout_total_speed)).getText().toString());
        final AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float percent = app("one").mPercent + app("two").mPercent;

        // Read first so the check below can expect exactly one more start.
        final int starts = AppConfig.getInstance().getInt("start_count");
        final List<String> removals = new ArrayList<>();
        boost.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int count) {
                // Stores uptime and ringer mode at each removal, to check the spacing and the
                // phone's mode while apps are removed.
                removals.add(SystemClock.uptimeMillis() + " " + audio.getRingerMode());
            }
        });
        commonBoost();
        idle(1000);
        assertEquals(0, boost.appInfos.size());
        assertEquals(2, removals.size());
        long first = Long.parseLong(removals.get(0).split(" ")[0]);
        // The two removals are at least 100 ms apart on the main-looper clock, and the phone was
        // silent at the second one.
        assertTrue(Long.parseLong(removals.get(1).split(" ")[0]) >= first + 100);
        assertTrue(removals.get(1).endsWith(" " + AudioManager.RINGER_MODE_SILENT));
        // The ringer is back to normal once the boost is done.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        Intent result = nextStarted(activity, TestResultActivity.class.getName());
        assertEquals("booster", result.getStringExtra("type"));
        assertEquals(percent, result.getDoubleExtra("raise_speed", 0), 1e-6);
        // Waited for rather than asserted at once.
        Device.waitFor(() -> AppConfig.getInstance().getInt("start_count") == starts + 1);
        assertTrue(AppConfig.getInstance().getLong("clean_common_boost_time") > 0);
        // The shadow's background package is the last one passed to killBackgroundProcesses, so at
        // least one app was killed.
        assertTrue(shadowOf(activityManager).getBackgroundPackage().startsWith("com.example."));
    }

    @Test
    public void aRebuiltListGainsOnlyWhatItsAppsGive() {
        boostPage();
        // Rebuilding the list keeps the total at the two apps' share instead of adding them again.
        boost.refreshBoost();
        assertEquals(AppUtils.formatSpeed(8e6 * (app("one").mPercent + app("two").mPercent)),
                ((TextView) activity.findViewById(R.id.wifi_boost_main_layout_total_speed)).getText().toString());
    }

    @Test
    public void noAppSelectedHidesTheBoostButton() {
        boostPage();
        // Both apps start marked; unmarking one keeps the button, unmarking both hides it.
        tapRow(0);
        assertEquals(View.VISIBLE, boostButton().getVisibility());
        tapRow(1);
        assertEquals(View.GONE, boostButton().getVisibility());
    }

    @Test
    public void percentageSumsTheMarkedAppsOnly() throws Exception {
        boostPage();
        AppInfo one = app("one");
        // Unmarks "two", so only "one" is cleaned: "two" stays in the list, the raise equals one's
        // percent, and "one" is the package killed.
        tapRow(boost.appInfos.indexOf(app("two")));
        commonBoost();
        idle(1000);
        assertEquals(Collections.singletonList(app("two")), boost.appInfos);
        assertEquals(one.mPercent, nextStarted(activity, TestResultActivity.class.getName()).getDoubleExtra("raise_speed", 0), 1e-6);
        Device.waitFor(() -> "com.example.one".equals(shadowOf(activityManager).getBackgroundPackage()));
    }

    @Test
    public void permissionDialogFollowsTheApiLevelAndTheGrants() throws Exception {
        boostPage();
        grant(false, false);
        boostButton().performClick();
        MarshmallowPermissionDialog dialog = (MarshmallowPermissionDialog) shownDialog();
        // At API level 35 with nothing granted both grant buttons show; once accessibility is
        // granted its button goes.
        assertEquals(View.VISIBLE, dialog.accessibilityButton.getVisibility());
        assertEquals(View.VISIBLE, dialog.overlayButton.getVisibility());
        dialog.dismiss();

        grant(true, false);
        boostButton().performClick();
        dialog = (MarshmallowPermissionDialog) shownDialog();
        assertEquals(View.GONE, dialog.accessibilityButton.getVisibility());
        assertEquals(View.VISIBLE, dialog.overlayButton.getVisibility());
        dialog.dismiss();

        // At API level 22 the other permission dialog shows; the level is put back in finally so
        // later steps and tests do not run at 22.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            grant(false, false);
            boostButton().performClick();
            assertTrue(shownDialog() instanceof CleanPermissionDialog);
            shownDialog().dismiss();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }

        grant(true, true);
        boostButton().performClick();
        idle(1000);
        // With both grants the permission dialog opens and the main screen is restarted with
        // start_path 2, the power-boost path.
        assertTrue(shownDialog() instanceof CleanPermissionDialog);
        assertEquals(2, nextStarted(activity, SlidingActivity.class.getName()).getIntExtra("start_path", 0));
    }

    @Test
    public void testAgainGivesThePanelItsOwnHeightBack() throws Exception {
        runningApps();
        Device.wifiOff();
        activity = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        SpeedCleanPresenter speed = activity.slidingPresenter.speedTester.speedPresenter;
        boost = speed.boostHelper;
        activity.slidingPresenter.speedTester.view.get().showSpeedPage();
        new LoadAppInfosRunnable(boost, boost.view.get()).run();
        // Idled before the height is read, so the panel has been laid out.
        idle(100);
        View panel = activity.findViewById(R.id.test_speed_layout);
        int height = panel.getHeight();
        speed.refreshSpeed();
        idle(10);
        // refreshSpeed shows the dialog whose test-again button is pressed; afterwards the panel's
        // layout height must equal the height measured before.
        shownDialog().findViewById(R.id.power_boost_pause_dialog_test_again).performClick();
        idle(400);
        // Ends the speed run that test-again started, so it does not reach later tests.
        SpeedRig.endRun();
        assertEquals(height, panel.getLayoutParams().height);
    }

    /** Counts the killapp broadcasts; on each "mock" the service sees the app-details window just opened. */
    private final List<AccessibilityNodeInfo> forceStops = new ArrayList<>();
    /**
     * Package names taken from the app-details intent's data, "package:com.example.one" giving
     * "com.example.one".
     */
    private final List<String> stopped = new ArrayList<>();

    private void watchKillApp(final ProcessKillService service) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                killAppActions.add(intent.getStringExtra("action"));
                if ("mock".equals(intent.getStringExtra("action"))) {
                    Intent details = shadowOf(activity).getNextStartedActivity();
                    // Drains started intents until the app-details settings intent opened for the
                    // app being stopped.
                    while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(details.getAction())) {
                        details = shadowOf(activity).getNextStartedActivity();
                    }
                    stopped.add(details.getData().getSchemeSpecificPart());
                    // While an app is being stopped the boost panel sits inside a
                    // KeyInterceptFrameLayout.
                    assertTrue(boost.boostParent.getParent() instanceof KeyInterceptFrameLayout);
                    // The node returned is the one the service should click; each one is checked
                    // afterwards for a single click.
                    forceStops.add(ProcessKillServiceTest.showDetailsWindow(service));
                }
            }
        }, new IntentFilter("org.zennora.booster.wifi.extender.killapp"));
    }

    /** The end of a power boost comes back to the main screen as path 2; returns the result page. */
    private Intent powerBoostResult() {
        Intent back = nextStarted(activity, SlidingActivity.class.getName());
        // The main screen is restarted with finish_animation; handing that intent to the
        // controller is what leads to the result page.
        assertTrue(back.getBooleanExtra("finish_animation", false));
        controller.newIntent(back);
        idle(100);
        return nextStarted(activity, TestResultActivity.class.getName());
    }

    @Test
    public void powerBoostGetsItsPermissionsThenStopsEachApp() throws Exception {
        boostPage();
        float percent = app("one").mPercent + app("two").mPercent;
        double speed = 8e6 + app("one").mSpeed + app("two").mSpeed;
        grant(false, false);
        // The service is set up before the boost so its broadcasts reach it and can be answered.
        watchKillApp(Robolectric.setupService(ProcessKillService.class));
        boostButton().performClick();
        MarshmallowPermissionDialog dialog = (MarshmallowPermissionDialog) shownDialog();

        dialog.accessibilityButton.performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, settings.intent.getAction());
        // Accessibility settings are requested with code 1000; 600 ms later the guide screen opens
        // over them.
        assertEquals(1000, settings.requestCode);
        idle(600);
        assertTrue(nextStarted(activity, PowerBoostPermissionGuideActivity.class.getName()) != null);
        grant(true, false);
        // Returning with only accessibility granted leaves the dialog open, since the overlay
        // grant is still missing.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(dialog.isShowing());

        dialog.overlayButton.performClick();
        settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
        // The overlay grant uses code 1001; once it returns with both grants the boost proceeds.
        assertEquals(1001, settings.requestCode);
        grant(true, true);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        idle(1000);

        // Each app gets a "mock" then a "no_mock" broadcast, four in all for two apps.
        assertEquals(Arrays.asList("mock", "no_mock", "mock", "no_mock"), killAppActions);
        assertEquals(new HashSet<>(Arrays.asList("com.example.one", "com.example.two")), new HashSet<>(stopped));
        for (AccessibilityNodeInfo forceStop : forceStops) {
            assertEquals(Arrays.asList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(forceStop).getPerformedActions());
        }
        // The stored speed grows by each stopped app's mSpeed on top of the 8e6 base.
        assertEquals(speed, WifiStateManager.getInstance().speed, 1);
        Intent result = powerBoostResult();
        assertEquals("booster", result.getStringExtra("type"));
        assertEquals(percent, result.getDoubleExtra("raise_speed", 0), 1e-6);
        assertTrue(activity.isFinishing());
    }

    /** A power boost whose first app is handled, then the home key. */
    private void pauseOnHomeKey() throws Exception {
        boostPage();
        grant(true, true);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Only on the first broadcast: the launcher is put in front and a home-key
                // close-system-dialogs broadcast sent, so the pause comes while the first app is
                // handled.
                if (killAppActions.isEmpty()) {
                    foreground("com.android.launcher.Launcher");
                    context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
                }
                killAppActions.add(intent.getStringExtra("action"));
            }
        }, new IntentFilter("org.zennora.booster.wifi.extender.killapp"));
        boostButton().performClick();
        idle(1000);
        // The pause flag is set once the home key has been handled.
        Device.waitFor(() -> AppConfig.getInstance().getBoolean("power_boost_pause", false));
    }

    @Test
    public void homeKeyPausesThePowerBoostAndBackOffersTheRest() throws Exception {
        pauseOnHomeKey();
        assertEquals(Arrays.asList("mock", "no_mock"), killAppActions);
        // The one app not yet handled is saved under this key and stays in the list, and the panel
        // is back in the speed tester's view.
        List<AppInfo> saved = (List<AppInfo>) AppUtils.readObject(context, "last_power_boost_remain_app_info");
        assertEquals(1, saved.size());
        assertEquals(boost.appInfos.get(0).PackageName, saved.get(0).PackageName);
        assertTrue(boost.boostParent.getParent() == activity.slidingPresenter.speedTester.view.get());

        foreground(SlidingActivity.class.getName());
        // WiFi coming online with the main screen in front brings up the pause dialog naming one
        // remaining app; the boost button stays hidden until the dialog is cancelled.
        Device.wifiConnected("Home", true);
        Device.waitFor(() -> shownDialog() instanceof ConfirmDialog);
        Dialog dialog = shownDialog();
        assertEquals(context.getString(R.string.whether_clean_up_hint, 1),
                ((TextView) dialog.findViewById(R.id.power_boost_pause_dialog_hint)).getText().toString());
        assertEquals(View.GONE, boostButton().getVisibility());
        dialog.cancel();
        idle(10);
        assertEquals(View.VISIBLE, boostButton().getVisibility());
        boostButton().performClick();
        idle(1000);
        // Boosting again handles the remaining app, making four broadcasts in all.
        assertEquals(Arrays.asList("mock", "no_mock", "mock", "no_mock"), killAppActions);
        assertEquals(0, boost.appInfos.size());
        assertEquals("booster", powerBoostResult().getStringExtra("type"));
    }

    @Test
    public void aBoostAfterAPauseOverFiveMinutesHandlesTheRest() throws Exception {
        pauseOnHomeKey();
        // Paused 301,000 ms ago, past the 300,000 ms limit, so no dialog appears and the next
        // boost still handles the rest.
        AppConfig.getInstance().putLong("power_boost_pause_time", System.currentTimeMillis() - 301000);
        foreground(SlidingActivity.class.getName());
        Device.wifiConnected("Home", true);
        idle(1000);
        assertNull(shownDialog());
        boostButton().performClick();
        idle(1000);
        assertEquals(Arrays.asList("mock", "no_mock", "mock", "no_mock"), killAppActions);
        assertEquals("booster", powerBoostResult().getStringExtra("type"));
    }

    /** A power boost paused ago ms left apps one and two; the main screen opens with the WiFi online. */
    private void pausedAndBack(long ago) throws Exception {
        // Saves both running apps as the ones a pause left behind.
        AppUtils.saveObject(context, "last_power_boost_remain_app_info", new AppInfoLoader(context).loadAppInfos());
        AppConfig.getInstance().putBoolean("power_boost_pause", true);
        AppConfig.getInstance().putLong("power_boost_pause_time", System.currentTimeMillis() - ago);
        // Past the pause, the home page rather than a new test.
        AppConfig.getInstance().putBoolean("show_home_page", ago > 300000);
        // The earlier screen of the same test would otherwise react to the WiFi change too.
        forgetEarlierScreens();
        Device.wifiConnected("Home", true);
        controller = Robolectric.buildActivity(SlidingActivity.class).setup();
        activity = controller.get();
        boost = activity.slidingPresenter.speedTester.speedPresenter.boostHelper;
    }

    @Test
    public void pauseCountsForFiveMinutes() throws Exception {
        runningApps();
        pausedAndBack(301000);
        Device.waitFor(() -> activity.findViewById(R.id.main_content_main_page).getVisibility() == View.VISIBLE);
        // Real and looper time are both let pass, so a late dialog would have had its chance to
        // show.
        Thread.sleep(200);
        idle(100);
        assertNull(shownDialog());

        pausedAndBack(299000);
        Device.waitFor(() -> shownDialog() instanceof ConfirmDialog);
        SpeedModel model = ModelRegistry.getInstance().getSpeedModel();
        String urls = System.getProperty("speedtest.urls");
        String feedbackUrl = System.getProperty("feedback.url");
        // Both URLs point to a local address on port 9 while test-again runs, and are restored in
        // finally.
        System.setProperty("speedtest.urls", "http://127.0.0.1:9/");
        System.setProperty("feedback.url", "http://127.0.0.1:9/");
        Thread sampler = model.samplerThread;
        try {
            shownDialog().findViewById(R.id.power_boost_pause_dialog_test_again).performClick();
            idle(400);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.test_speed_layout_hint).getVisibility());
            // Waits for a new sampler thread that has already finished.
            Device.waitFor(() -> model.samplerThread != sampler && !model.samplerThread.isAlive());
        } finally {
            System.setProperty("speedtest.urls", urls);
            System.setProperty("feedback.url", feedbackUrl);
        }
        // Choosing test again clears the pause.
        assertTrue(!AppConfig.getInstance().getBoolean("power_boost_pause", true));
    }

    @Test
    public void savedAppsComeBackAndContinueAsksForAccessibility() throws Exception {
        runningApps();
        grant(false, false);
        foreground(SlidingActivity.class.getName());
        pausedAndBack(60000);
        Device.waitFor(() -> shownDialog() instanceof ConfirmDialog);
        // Both saved apps come back into the list and the adapter.
        assertEquals(new HashSet<>(Arrays.asList("one", "two")), new HashSet<>(Arrays.asList(boost.appInfos.get(0).Name, boost.appInfos.get(1).Name)));
        assertEquals(2, boost.view.get().getCleanRecyclerView().getAdapter().getItemCount());
        // Continuing without the accessibility grant opens the permission screen instead of
        // boosting.
        shownDialog().findViewById(R.id.power_boost_pause_dialog_continue).performClick();

        Intent permission = nextStarted(activity, PowerBoostPermissionActivity.class.getName());
        Activity screen = Robolectric.buildActivity(PowerBoostPermissionActivity.class, permission).setup().get();
        screen.findViewById(R.id.wifi_power_boost_layout_permission_request_btn).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, settings.intent.getAction());
        assertEquals(1000, settings.requestCode);
        // 600 ms after the settings request the guide screen starts; 600 ms into it the hand is
        // fully shown.
        idle(600);
        Intent guide = nextStarted(screen, PowerBoostPermissionGuideActivity.class.getName());
        View hand = Robolectric.buildActivity(PowerBoostPermissionGuideActivity.class, guide).setup().get()
                .findViewById(R.id.power_boost_guide_scroll_hand);
        idle(600);
        assertEquals(1f, hand.getAlpha(), 0);

        grant(true, true);
        watchKillApp(Robolectric.setupService(ProcessKillService.class));
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        Intent back = nextStarted(screen, SlidingActivity.class.getName());
        // Returning with both grants restarts the main screen on path 2; delivering that intent
        // runs the boost, which stops both apps.
        assertEquals(2, back.getIntExtra("start_path", 0));
        controller.newIntent(back);
        idle(1000);
        assertEquals(new HashSet<>(Arrays.asList("com.example.one", "com.example.two")), new HashSet<>(stopped));
        assertEquals("booster", powerBoostResult().getStringExtra("type"));
    }
}
