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
import android.view.accessibility.AccessibilityNodeInfo;

import bolts.a$1;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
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
import org.zennora.booster.wifi.extender.mvp.model.pojo.AppInfo;
import org.zennora.booster.wifi.extender.service.ProcessKillService;
import org.zennora.booster.wifi.extender.service.ProcessKillServiceTest;
import org.zennora.booster.wifi.extender.utils.AppConfig;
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
            info.dalvikPss = (int) (a$1.j("MemTotal") * pids[0] / 1000);
            return new Debug.MemoryInfo[]{info};
        }
    }

    private final Context context = Device.context();
    private final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    private final List<String> killAppActions = new ArrayList<>();
    private ActivityController<SlidingActivity> controller;
    private SlidingActivity activity;
    private BoostPresenter boost;

    /** Apps "one" (10% of the memory) and "two" (20%) run; the main screen ends an 8 Mbps test. */
    private void boostPage() {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (String name : new String[]{"one", "two"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.example." + name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = name;
            shadowOf(context.getPackageManager()).installPackage(info);
            processes.add(new ActivityManager.RunningAppProcessInfo(name, 100 * (processes.size() + 1), new String[]{info.packageName}));
        }
        shadowOf(activityManager).setProcesses(processes);
        foreground(SlidingActivity.class.getName());
        Device.wifiOff();
        controller = Robolectric.buildActivity(SlidingActivity.class).setup();
        activity = controller.get();
        SpeedCleanPresenter speed = activity.slidingPresenter.speedTester.speedPresenter;
        boost = speed.boostHelper;
        activity.slidingPresenter.speedTester.view.get().showSpeedPage();
        new LoadAppInfosRunnable(boost, boost.view.get()).run();
        WifiStateManager.getInstance().speed = 8e6;
        SpeedModel.SpeedResult result = new SpeedModel.SpeedResult();
        result.running = true;
        speed.onObservableChanged(ModelRegistry.getInstance().getSpeedModel(), result);
        speed.onObservableChanged(ModelRegistry.getInstance().getSpeedModel(), new SpeedModel.SpeedResult());
        idle(1000);
    }

    private void foreground(String className) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context.getPackageName(), className);
        shadowOf(activityManager).setTasks(Collections.singletonList(task));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void grant(boolean accessibility, boolean overlay) {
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

    private Intent nextStarted(Activity from, String className) {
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
        ShadowDialog.getLatestDialog().findViewById(R.id.clean_marshmallow_dialog_power_boost_next_time_btn).performClick();
    }

    @Test
    public void commonBoostCleansTheMarkedAppsOneByOne() throws Exception {
        boostPage();
        assertEquals(2, boost.view.get().getCleanRecyclerView().getChildCount());
        assertEquals(0.1, app("one").mPercent, 0.011);
        assertEquals(0.2, app("two").mPercent, 0.011);
        assertEquals(a$1.a(8e6 * (app("one").mPercent + app("two").mPercent)),
                ((android.widget.TextView) activity.findViewById(R.id.wifi_boost_main_layout_total_speed)).getText().toString());
        final AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float percent = app("one").mPercent + app("two").mPercent;

        final int starts = AppConfig.getInstance().getInt("start_count");
        final List<String> removals = new ArrayList<>();
        boost.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int count) {
                removals.add(SystemClock.uptimeMillis() + " " + audio.getRingerMode());
            }
        });
        commonBoost();
        idle(1000);
        assertEquals(0, boost.appInfos.size());
        assertEquals(2, removals.size());
        long first = Long.parseLong(removals.get(0).split(" ")[0]);
        assertTrue(Long.parseLong(removals.get(1).split(" ")[0]) >= first + 100);
        assertTrue(removals.get(1).endsWith(" " + AudioManager.RINGER_MODE_SILENT));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        Intent result = nextStarted(activity, TestResultActivity.class.getName());
        assertEquals("booster", result.getStringExtra("type"));
        assertEquals(percent, result.getDoubleExtra("raise_speed", 0), 1e-6);
        Device.waitFor(() -> AppConfig.getInstance().getInt("start_count") == starts + 1);
        assertTrue(AppConfig.getInstance().getLong("clean_common_boost_time") > 0);
        assertTrue(shadowOf(activityManager).getBackgroundPackage().startsWith("com.example."));
    }

    @Test
    public void noAppSelectedHidesTheBoostButton() {
        boostPage();
        tapRow(0);
        assertEquals(View.VISIBLE, boostButton().getVisibility());
        tapRow(1);
        assertEquals(View.GONE, boostButton().getVisibility());
    }

    @Test
    public void percentageSumsTheMarkedAppsOnly() throws Exception {
        boostPage();
        AppInfo one = app("one");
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
        MarshmallowPermissionDialog dialog = (MarshmallowPermissionDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.accessibilityButton.getVisibility());
        assertEquals(View.VISIBLE, dialog.overlayButton.getVisibility());
        dialog.dismiss();

        grant(true, false);
        boostButton().performClick();
        dialog = (MarshmallowPermissionDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.accessibilityButton.getVisibility());
        assertEquals(View.VISIBLE, dialog.overlayButton.getVisibility());
        dialog.dismiss();

        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            grant(false, false);
            boostButton().performClick();
            assertTrue(ShadowDialog.getLatestDialog() instanceof CleanPermissionDialog);
            ShadowDialog.getLatestDialog().dismiss();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }

        grant(true, true);
        boostButton().performClick();
        idle(1000);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CleanPermissionDialog);
        assertEquals(2, nextStarted(activity, SlidingActivity.class.getName()).getIntExtra("start_path", 0));
    }
}
