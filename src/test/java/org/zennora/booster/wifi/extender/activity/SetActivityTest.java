/*
 * Robolectric test of SetActivity's notification switch. The icon must follow the
 * setting_notification value in AppConfig, and each tap on the layout flips that value and shows
 * or removes the notification with id 1. The icon is read back through the drawable's source
 * resource id. Both the icon and the notification are awaited with waitFor rather than checked at
 * once.
 */
package org.zennora.booster.wifi.extender.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.zennora.booster.wifi.extender.Device.waitFor;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.zennora.booster.wifi.extender.Device;
import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.utils.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    private static int switchIcon(SetActivity activity) {
        ImageView icon = activity.findViewById(R.id.activity_set_notification_switch_icon);
        // getCreatedFromResId gives the drawable resource the icon was loaded from, for comparison
        // with the open and close icons.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static boolean barShown() {
        // Looks up the notification with id 1; null means none is posted.
        return shadowOf((NotificationManager) Device.context().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1) != null;
    }

    @Test
    public void theSwitchShowsTheSettingAndATapFlipsItAndTheBar() throws Exception {
        AppConfig.getInstance().putBoolean("setting_notification", true);
        SetActivity activity = Robolectric.buildActivity(SetActivity.class).setup().get();
        waitFor(SetActivityTest::barShown);
        assertEquals(R.drawable.notification_open_icon, switchIcon(activity));

        activity.findViewById(R.id.activity_set_notification_layout).performClick();
        waitFor(() -> switchIcon(activity) == R.drawable.notification_close_icon);
        // A default of true makes this fail if the key were missing, so passing proves false was
        // written. The later check uses false as its default for the same reason.
        assertFalse(AppConfig.getInstance().getBoolean("setting_notification", true));
        assertFalse(barShown());

        activity.findViewById(R.id.activity_set_notification_layout).performClick();
        waitFor(() -> switchIcon(activity) == R.drawable.notification_open_icon);
        assertTrue(AppConfig.getInstance().getBoolean("setting_notification", false));
        waitFor(SetActivityTest::barShown);
    }
}
