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
    /**
     * Builds the fallback chain with Facebook first and AdMob second; AdManager tries them in this
     * order.
     */
    public static List<AdLoader> createAdProviders() {
        List<AdLoader> arrayList = new ArrayList<AdLoader>();

        String facebookBiddingId = "FACEBOOK_PLACEMENT_ID_HOME_PAGE";
        String facebookEntranceId = "FACEBOOK_PLACEMENT_ID_MAIN_PAGE_TO_RESULT";
        String facebookSignalEntranceId = "FACEBOOK_PLACEMENT_ID_SIGNAL_MAIN_PAGE_TO_RESULT";
        String facebookPassbyId = "FACEBOOK_PLACEMENT_ID_EXIT";
        String facebookOptimizedId = "FACEBOOK_PLACEMENT_ID_SHORTCUT_RESULT";
        String facebookResultShuffleId = "FACEBOOK_PLACEMENT_ID_SHUFFLE";
        FacebookAdProvider fbAdProvider = new FacebookAdProvider(AppUtils.appContext);
        // A failed SDK init is swallowed, so the provider is still added to the chain.
        try {
            FacebookSdk.a(fbAdProvider.appContext);
        } catch (Exception e3) {
        }
        // Maps app placement keys to the provider's own placement ids.
        HashMap<String, String> mappings=new HashMap<>();
        mappings.put("home_page", facebookBiddingId +"");
        mappings.put("main_page_to_result_key", facebookEntranceId +"");
        mappings.put("signal_main_page_to_result_key", facebookSignalEntranceId +"");
        mappings.put("exit_key", facebookPassbyId +"");
        mappings.put("shortcut_result_key", facebookOptimizedId +"");
        mappings.put("shuffle_key", facebookResultShuffleId +"");
        fbAdProvider.mappings=mappings;

        arrayList.add(fbAdProvider);

        String admobAdmob = "ADMOB_AD_UNIT_ID";
        AdmobAdLoader admobAdLoader = new AdmobAdLoader(AppUtils.appContext);
        String admobValue = admobAdmob;
        // Failures are ignored here too, so AdMob stays in the chain.
        try {
            MobileAds.initialize(admobAdLoader.appContext, admobValue);
        } catch (Exception e2) {
        }

        // AdMob uses the same ad unit for every key.
        HashMap<String,String> mappings2=new HashMap<>();
        mappings2.put("main_page_to_result_key", admobAdmob+"");
        mappings2.put("signal_main_page_to_result_key", admobAdmob+"");
        mappings2.put("home_page", admobAdmob+"");
        mappings2.put("exit_key", admobAdmob+"");
        mappings2.put("shortcut_result_key", admobAdmob+"");
        mappings2.put("shuffle_key", admobAdmob+"");

        admobAdLoader.mappings = mappings2;
        arrayList.add(admobAdLoader);

        return arrayList;
    }
}
