/*
 * Robolectric test of the shuffle card on SlidingActivity. It taps refresh, runs the looper with
 * ShortcutScreensTest.playUntil until the ad container has a child, and expects an
 * AdmobLargeSizeAdLinearLayout there with the default ad hidden.
 */
package org.zennora.booster.wifi.extender.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.GarleVan.ads.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.admob.AdmobLargeSizeAdLinearLayout;

@RunWith(RobolectricTestRunner.class)
public class ShuffleAdTest {

    @Test
    public void shuffleCardRefreshShowsTheAdMobAdAfterFacebooksNoFill() throws Exception {
        // Clearing the shared cache first makes the refresh load a new ad instead of reusing one
        // left by an earlier test.
        AdManager.getInstance().adCache.clear();
        Activity activity = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shuffle_layout).getVisibility());
        activity.findViewById(R.id.shuffle_refresh).performClick();
        ViewGroup ad = activity.findViewById(R.id.ad_shuffle_entity_ad);
        ShortcutScreensTest.playUntil(() -> ad.getChildCount() > 0);
        assertTrue(ad.getChildAt(0) instanceof AdmobLargeSizeAdLinearLayout);
        assertEquals(View.GONE, activity.findViewById(R.id.ad_shuffle_default_ad).getVisibility());
    }
}
