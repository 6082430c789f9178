/*
 * Tests how the ad manager walks its loaders. Each loader is asked, with the placement key, for
 * the ads still missing; an error moves on to the next loader, and the last loader's error reaches
 * the listener. It also checks that the app list manager caches ads by placement key. Fake loaders
 * record their arguments in asked.
 */
package com.GarleVan.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zennora.booster.wifi.extender.admob.AdmobAdItem;
import org.zennora.booster.wifi.extender.manager.AppListManager;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private final AdManager manager = AdManager.getInstance();
    /** The arguments (placement, count) of each load, in order. */
    private final List<Object[]> asked = new ArrayList<>();
    private List<AdAdapter> loaded;
    private String error;

    private final AdLoadListener listener = new AdLoadListener() {
        @Override
        public void onLoaded(List<AdAdapter> list) {
            loaded = list;
        }

        @Override
        public void onError(String message) {
            error = message;
        }
    };

    @Before
    public void freshCache() {
        // The manager is a singleton, so without this, ads cached by an earlier test would answer
        // loads without asking any loader.
        manager.adCache.clear();
    }

    private AdLoader failing(String message) {
        return (listener, args) -> {
            asked.add(args);
            listener.onError(message);
        };
    }

    /**
     * A loader that always answers with count new ads, whatever number it was asked for.
     */
    private AdLoader filling(int count) {
        return (listener, args) -> {
            asked.add(args);
            List<AdAdapter> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new AdmobAdItem("unit"));
            }
            listener.onLoaded(ads);
        };
    }

    @Test
    public void anErrorOrAShortfallIsAskedOfTheNextLoader() {
        manager.loaders = Arrays.asList(failing("no fill"), filling(1), filling(2));
        manager.loadAds("exit_key", listener, 3);
        assertEquals(3, loaded.size());
        // The failing first loader was asked for 3 and left the shortfall at 3. The second gave 1,
        // so the third was asked for 3 − 1 = 2, and its 2 made 3 in total.
        assertEquals(Arrays.asList("exit_key", 3), Arrays.asList(asked.get(1)));
        assertEquals(Arrays.asList("exit_key", 2), Arrays.asList(asked.get(2)));

        manager.loaders = Arrays.asList(failing("no fill"), failing("last"));
        manager.loadAds("home_page", listener, 1);
        // When every loader fails, the listener receives the message of the last one.
        assertEquals("last", error);
    }

    @Test
    public void aShortShortfallAnswerIsMadeUpByTheLoaderAfterIt() {
        manager.loaders = Arrays.asList(filling(1), filling(1), filling(1));
        manager.loadAds("exit_key", listener, 3);
        assertEquals(3, loaded.size());
        // Each loader gives 1: they are asked for 3, then 2, then 1, ending at 3 ads.
        assertEquals(Arrays.asList("exit_key", 1), Arrays.asList(asked.get(2)));
    }

    private static final class Placement implements AppListManager.AppListCallback {
        private final String key;
        List<AdAdapter> ads;

        Placement(String key) {
            this.key = key;
        }

        @Override
        public void onAdsLoaded(List<AdAdapter> ads) {
            this.ads = ads;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public int getAdCount() {
            // Each placement asks for a single ad.
            return 1;
        }

        @Override
        public void onError() {
        }
    }

    @Test
    public void loadedAdsAreCachedPerPlacement() {
        manager.loaders = Collections.singletonList(filling(1));
        Placement first = new Placement("shuffle_key");
        Placement again = new Placement("shuffle_key");
        Placement other = new Placement("exit_key");
        AppListManager.getInstance().loadAds(first);
        AppListManager.getInstance().loadAds(again);
        assertEquals(1, asked.size());
        // The second load with the same key is served from the cache: no loader is asked and the
        // very same list comes back.
        assertSame(first.ads, again.ads);
        AppListManager.getInstance().loadAds(other);
        assertEquals(2, asked.size());
        // A different key goes to the loader again and gets its own ad objects.
        assertNotSame(first.ads.get(0), other.ads.get(0));
    }
}
