/*
 * Builds the loader list for AdManager with the Facebook provider first and the AdMob loader
 * second, so AdMob is tried only after Facebook falls short or fails. Each loader is made with
 * AppUtils.appContext, its SDK is initialised with any exception ignored, and it gets a map from
 * the same six placement keys to that network's ids. In the AdMob map, every key points to one
 * unit id.
 */
package com.GarleVan.ads;

import bolts.AppUtils;

import com.GarleVan.facebookad.FacebookAdProvider;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.MobileAds;

import org.zennora.booster.wifi.extender.admob.AdmobAdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AdRegistry {
    public static List<AdLoader> createAdProviders() {
        List<AdLoader> providers = new ArrayList<AdLoader>();

        String facebookHomePageId = "FACEBOOK_PLACEMENT_ID_HOME_PAGE";
        String facebookResultId = "FACEBOOK_PLACEMENT_ID_MAIN_PAGE_TO_RESULT";
        String facebookSignalResultId = "FACEBOOK_PLACEMENT_ID_SIGNAL_MAIN_PAGE_TO_RESULT";
        String facebookExitId = "FACEBOOK_PLACEMENT_ID_EXIT";
        String facebookShortcutResultId = "FACEBOOK_PLACEMENT_ID_SHORTCUT_RESULT";
        String facebookShuffleId = "FACEBOOK_PLACEMENT_ID_SHUFFLE";
        FacebookAdProvider fbAdProvider = new FacebookAdProvider(AppUtils.appContext);
        try {
            // A failed initialisation is swallowed, so the provider is still added to the list.
            FacebookSdk.sdkInitialize(fbAdProvider.appContext);
        } catch (Exception e) {
        }
        HashMap<String, String> facebookMappings=new HashMap<>();
        facebookMappings.put("home_page", facebookHomePageId);
        facebookMappings.put("main_page_to_result_key", facebookResultId);
        facebookMappings.put("signal_main_page_to_result_key", facebookSignalResultId);
        facebookMappings.put("exit_key", facebookExitId);
        facebookMappings.put("shortcut_result_key", facebookShortcutResultId);
        facebookMappings.put("shuffle_key", facebookShuffleId);
        // The map is assigned after initialisation and before the provider joins the list.
        fbAdProvider.mappings=facebookMappings;

        // Added first, so AdManager asks it before AdMob.
        providers.add(fbAdProvider);

        String admobUnitId = "ADMOB_AD_UNIT_ID";
        AdmobAdLoader admobAdLoader = new AdmobAdLoader(AppUtils.appContext);
        try {
            MobileAds.initialize(admobAdLoader.appContext, admobUnitId);
        } catch (Exception e) {
        }

        HashMap<String,String> admobMappings=new HashMap<>();
        // Every key maps to the same unit id, so all placements share one AdMob unit.
        admobMappings.put("main_page_to_result_key", admobUnitId);
        admobMappings.put("signal_main_page_to_result_key", admobUnitId);
        admobMappings.put("home_page", admobUnitId);
        admobMappings.put("exit_key", admobUnitId);
        admobMappings.put("shortcut_result_key", admobUnitId);
        admobMappings.put("shuffle_key", admobUnitId);

        admobAdLoader.mappings = admobMappings;
        providers.add(admobAdLoader);

        return providers;
    }
}
