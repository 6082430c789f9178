/*
 * Robolectric tests for the shortcuts SplashActivity installs, the FastAnimationActivity boost
 * screen and the AppWidgetActivity result screen, each driven by running the main looper on a
 * simulated clock. Static helpers fake the device: a running app whose icon the animations show, a
 * store that opens market links, and an ad manager whose loaders all fail. Before every test the
 * shared ad cache is cleared, so no ad from an earlier test is reused. playUntil is also used by
 * ShuffleAdTest.
 */
package org.zennora.booster.wifi.extender.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.GarleVan.ads.AdManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.zennora.booster.wifi.extender.Device;
import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.admob.AdmobWidgetAdLinearLayout;
import org.zennora.booster.wifi.extender.utils.AppConfig;

/** The home-screen shortcuts, the fast-boost screen and the widget result screen. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutScreensTest {

    @Before
    public void freshAds() {
        // adCache lives on the AdManager singleton and outlasts a single test, so clearing it
        // gives each test an empty cache.
        AdManager.getInstance().adCache.clear();
    }

    /** Runs the main looper on, 100 ms at a time, until the condition holds, or fails. */
    static void playUntil(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each step, so one that already holds returns at once.
        // The loop fails after 300 steps of 100 ms, which is 30 simulated seconds. The 10 ms real
        // sleep lets background threads progress between steps.
        for (int i = 0; !condition.call(); i++) {
            assertTrue("timed out", i < 300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** An app with a running process, whose icon the boost screens show. */
    static void runningApp(String packageName) {
        // The package is installed with only its name set, then listed as the only running
        // process, with pid 4321.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(Device.context().getPackageManager()).installPackage(info);
        ActivityManager activityManager = (ActivityManager) Device.context().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(packageName, 4321, new String[]{packageName})));
    }

    /** A Play Store that opens market links. */
    static void playStore() {
        // Registers a store activity with a VIEW filter for the market scheme in the default
        // category, so an implicit market intent resolves to it.
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(Device.context().getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(Device.context().getPackageManager()).addIntentFilterForActivity(store, filter);
    }

    /** Every ad loader fails, so each placement shows its default. */
    static void noAds() {
        // Replaces the loaders with a single loader that reports an error immediately for any
        // request.
        AdManager.getInstance().loaders = Collections.singletonList((listener, args) -> listener.onError("no fill"));
    }

    static void assertOpensStore(Activity activity) {
        // The next started intent must target the store package with the app's own store link, and
        // the screen must be finishing.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals(Device.context().getString(R.string.GarleVan_source), store.getDataString());
        assertTrue(activity.isFinishing());
    }

    private static List<Intent> shortcuts() {
        List<Intent> sent = new ArrayList<>();
        // Only broadcasts with the launcher's install-shortcut action are kept, in the order they
        // were sent; the tests rely on that order.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
                sent.add(intent);
            }
        }
        return sent;
    }

    private static void assertShortcut(Intent shortcut, int name, Class<?> opens) {
        assertEquals(Device.context().getString(name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // The icon must be a Bitmap extra, and the launch intent must name the given activity
        // class.
        assertTrue(shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON) instanceof Bitmap);
        Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(opens.getName(), launch.getComponent().getClassName());
    }

    private static void shortcutFlags(boolean widget, boolean app) {
        // true marks a shortcut as already installed, so SplashActivity does not send it again, as
        // the second test shows.
        AppConfig.getInstance().putBoolean("app_widget_is_shortcut_intalled", widget);
        AppConfig.getInstance().putBoolean("app_is_shortcut_intalled", app);
    }

    @Test
    public void splashInstallsBothShortcuts() throws Exception {
        // With neither installed, the shortcut to FastAnimationActivity is sent first and the app
        // shortcut to SplashActivity second. The test waits on the app flag and then expects the
        // widget flag to be set as well.
        shortcutFlags(false, false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Device.waitFor(() -> AppConfig.getInstance().getBoolean("app_is_shortcut_intalled", false));
        assertTrue(AppConfig.getInstance().getBoolean("app_widget_is_shortcut_intalled", false));
        List<Intent> sent = shortcuts();
        assertEquals(2, sent.size());
        assertShortcut(sent.get(0), R.string.shortcuts_name, FastAnimationActivity.class);
        assertShortcut(sent.get(1), R.string.app_name, SplashActivity.class);
    }

    @Test
    public void anInstalledShortcutIsNotSentAgain() throws Exception {
        // With only the widget flag set, one broadcast is sent: the app shortcut.
        shortcutFlags(true, false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Device.waitFor(() -> AppConfig.getInstance().getBoolean("app_is_shortcut_intalled", false));
        List<Intent> sent = shortcuts();
        assertEquals(1, sent.size());
        assertShortcut(sent.get(0), R.string.app_name, SplashActivity.class);
    }

    @Test
    public void fastBoostFliesTheIconsIntoTheRocketThenShowsTheAd() throws Exception {
        // One running app supplies the icon that flies in. Once the ad card shows, the rocket and
        // the circle are gone and the remind shadows are visible.
        runningApp("com.example.game");
        Activity activity = Robolectric.buildActivity(FastAnimationActivity.class).setup().get();
        View card = activity.findViewById(R.id.activity_fast_animation_ad);
        playUntil(() -> card.getVisibility() == View.VISIBLE);
        ImageView icon = activity.findViewById(R.id.activity_fast_animation_app_icon3);
        // The third icon slot holds a bitmap, the running app's icon.
        assertTrue(icon.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_fast_animation_remind_shadows).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.activity_fast_animation_rocket).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.activity_fast_animation_center_circle).getVisibility());
        // Facebook has no fill, so the AdMob ad is the one shown.
        ViewGroup ad = activity.findViewById(R.id.activity_shortcut_ad_container);
        assertTrue(ad.getChildAt(0) instanceof AdmobWidgetAdLinearLayout);
    }

    @Test
    public void fastBoostDefaultCardInstallOpensTheStoreAndCloses() throws Exception {
        // With every loader failing, the card shows its default recommended app, whose install
        // button goes to the store.
        noAds();
        playStore();
        Activity activity = Robolectric.buildActivity(FastAnimationActivity.class).setup().get();
        View card = activity.findViewById(R.id.activity_fast_animation_ad);
        playUntil(() -> card.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.recommend_app_name),
                ((TextView) activity.findViewById(R.id.activity_shortcut_ad_title)).getText().toString());
        activity.findViewById(R.id.activity_shortcut_ad_install).performClick();
        assertOpensStore(activity);
    }

    /** Opens the widget result screen by its intent. Its windmill spins on, so frames only come with the clock. */
    private static Activity openWidgetScreen() {
        // The paused state stays set for the rest of the test, so every widget screen opened later
        // in the same test behaves the same way.
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(AppWidgetActivity.class, new Intent(Device.context(), AppWidgetActivity.class)).setup().get();
    }

    private static CharSequence hint(Activity activity) throws Exception {
        TextView hint = activity.findViewById(R.id.activity_shortcut_ad_hint);
        // Waits until the hint leaves its initial ad_hint text, then returns it with its spans, so
        // callers can inspect the colouring.
        playUntil(() -> !hint.getText().toString().equals(activity.getString(R.string.ad_hint)));
        return hint.getText();
    }

    @Test
    public void widgetScreenCleansTheIconsThenShowsTheResult() throws Exception {
        // An open time of 0 is long past, so the hint is the plain second version rather than the
        // highlighted one.
        AppConfig.getInstance().putLong("shortcut_open_time", 0);
        runningApp("com.example.game");
        Activity activity = openWidgetScreen();
        assertEquals(activity.getString(R.string.signal_enhancement_result_hint_two), hint(activity).toString());
        View card = activity.findViewById(R.id.activity_shortcut_ad);
        playUntil(() -> card.getVisibility() == View.VISIBLE);
        // After the clean, the windmill and curtain are GONE, the clean container is INVISIBLE,
        // and the first cleaned slot holds the running app's bitmap.
        assertEquals(View.GONE, activity.findViewById(R.id.activity_shortcut_windmill_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.activity_shortcut_curtain).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.activity_shortcut_clean_container).getVisibility());
        ImageView cleaned = activity.findViewById(R.id.activity_shortcut_clean_icon1);
        assertTrue(cleaned.getDrawable() instanceof BitmapDrawable);
        ViewGroup ad = activity.findViewById(R.id.activity_shortcut_ad_container);
        assertTrue(ad.getChildAt(0) instanceof AdmobWidgetAdLinearLayout);
    }

    @Test
    public void widgetScreenWithNoOtherAppRunningEndsOnTheResult() throws Exception {
        Activity activity = openWidgetScreen();
        // The (empty) icon list is loaded on a worker thread; it is in before the clock starts.
        Thread.sleep(500);
        // Frame by frame, as a phone draws it, for three seconds.
        for (int i = 0; i < 150; i++) {
            // 20 ms per step matches 50 frames a second, so each frame is run in turn rather than
            // skipped by one large clock jump.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Even with no icons to clean, the screen must reach the ad card and hide the windmill.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_shortcut_ad).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.activity_shortcut_windmill_layout).getVisibility());
    }

    @Test
    public void widgetHintIsHighlightedOnlyWhenReopenedWithinFiveMinutes() throws Exception {
        // 301000 ms is five minutes and one second ago, just outside the five-minute window, so
        // the first opening gets the plain hint.
        AppConfig.getInstance().putLong("shortcut_open_time", System.currentTimeMillis() - 301000);
        CharSequence late = hint(openWidgetScreen());
        assertEquals(Device.context().getString(R.string.signal_enhancement_result_hint_two), late.toString());
        // The first opening records a new open time, so reopening right away falls inside five
        // minutes. That opening gets the highlighted hint with exactly one coloured span.
        CharSequence again = hint(openWidgetScreen());
        assertEquals(Device.context().getString(R.string.signal_enhancement_result_hint), again.toString());
        assertEquals(1, ((Spanned) again).getSpans(0, again.length(), ForegroundColorSpan.class).length);
    }

    @Test
    public void widgetDefaultCardInstallOpensTheStore() throws Exception {
        // The same default-card path as the fast-boost test, on the widget screen's card;
        // finishing is checked too.
        noAds();
        playStore();
        Activity activity = openWidgetScreen();
        View card = activity.findViewById(R.id.activity_shortcut_ad);
        playUntil(() -> card.getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.activity_shortcut_ad_install).performClick();
        assertOpensStore(activity);
    }
}
