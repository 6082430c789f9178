/*
 * Walks the app screen by screen in a single test. Each activity is built from the intent the
 * previous one started. It is then idled until it starts another activity or finishes, or for at
 * most 30 seconds. The two servers and the traffic thread run for the whole walk and are stopped
 * at the end.
 */
package org.zennora.booster.wifi.extender;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import localserver.DownloadServer;
import localserver.FeedbackServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTrafficStats;

/**
 * The README's start command: plays the phone. It starts the local servers and points the app's
 * settings at them, puts the WiFi online, starts the launcher activity and follows each screen
 * the app opens, printing its name and writing a PNG of it to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        FeedbackServer feedback = new FeedbackServer();
        feedback.start();
        // The app reads the feedback address from this system property.
        System.setProperty("feedback.url", feedback.url());
        DownloadServer download = new DownloadServer(64L << 20, 256 << 10);
        download.start();
        // Two download addresses on the same server, joined by a comma.
        System.setProperty("speedtest.urls", download.url("/a") + "," + download.url("/b"));
        Thread traffic = new Thread(() -> {
            while (true) {
                // Every 50 ms, copies the bytes the server has sent into the shadow traffic
                // counter, so received-byte totals read by the app grow with the download.
                ShadowTrafficStats.setTotalRxBytes((int) download.bytesSent());
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // As a daemon, the thread cannot keep the JVM alive if it is never interrupted.
        traffic.setDaemon(true);
        traffic.start();
        Device.wifiConnected("HomeWiFi", true);

        File folder = new File("target/screens");
        folder.mkdirs();
        Intent intent = Device.context().getPackageManager().getLaunchIntentForPackage(Device.context().getPackageName());
        // At most 8 screens; the walk also ends when a screen starts nothing.
        for (int screen = 1; intent != null && screen <= 8; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            intent = null;
            for (int second = 0; second < 30 && intent == null && !activity.isFinishing(); second++) {
                // Advances the main looper's clock by one second so delayed posts fire; the real
                // sleep gives background threads the same second.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Thread.sleep(1000);
                // The screenshot is taken after the first second, once the screen has laid out;
                // the first screen of a class X is written to 1-X.png.
                if (second == 0) {
                    save(activity, new File(folder, screen + "-" + type.getSimpleName() + ".png"));
                    System.out.println("screen " + screen + ": " + type.getName());
                }
                intent = next(activity);
                // The guide waits for its start button, so the walk presses it.
                if (intent == null && activity instanceof org.zennora.booster.wifi.extender.activity.GuideActivity) {
                    activity.findViewById(R.id.activity_guide_button_start).performClick();
                }
            }
            if (intent == null) {
                // A screen that finished without a start seen inside the loop is checked once
                // more.
                intent = next(activity);
            }
        }
        traffic.interrupt();
        download.stop();
        feedback.stop();
    }

    private static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Starts made through the application context are recorded on the application rather than
        // the activity.
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void save(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
