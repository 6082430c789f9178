/*
 * Wraps one ad unit id as an ad adapter that builds ad views when asked. createView picks a layout
 * by the integer type. Type 1 inflates the large layout and loads only the express ad view whose
 * unit id equals the stored one. Types 2, 3 and 4 inflate the exit, widget and home layouts and
 * load their single view with video muted. Any other type gives null. The bind and unbind hooks do
 * nothing, and getPlacementId returns an empty string.
 */
package org.zennora.booster.wifi.extender.admob;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.GarleVan.ads.AdAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class AdmobAdItem implements AdAdapter {
    /**
     * Set once by the constructor and read only by the type 1 branch, which compares it with the
     * unit ids the large layout's ad views already carry.
     */
    private String adUnitId;
    /**
     * Each collection passed to onAdsLoaded is added here; as a HashSet, a collection equal to one
     * already held is not stored twice.
     */
    private Set<Collection<AdAdapter>> collectionSet = new HashSet<>();

    public AdmobAdItem(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public final void onAdsLoaded(Collection<AdAdapter> adColl) {
        this.collectionSet.add(adColl);
    }

    @Override
    public final void bindTitle(TextView tv) {
    }

    @Override
    public final void unbindTitle(TextView tv) {
    }

    @Override
    public final void bindView(View container) {
    }

    @Override
    public final void unbindView(View view) {
    }

    @Override
    public final String getPlacementId() {
        return "";
    }

    @Override
    public final View createView(ViewGroup parent, int type) {
        LinearLayout view;
        // If neither view's unit id equals adUnitId, the layout is still returned, both views keep
        // their inflated visibility, and no ad is loaded.
        if (1 == type) {
            AdmobLargeSizeAdLinearLayout adLayout = AdmobLargeSizeAdLinearLayout.inflate(parent);
            view = adLayout;
            // show only the ad view whose unit id matches this item
            if (TextUtils.equals(this.adUnitId, adLayout.boostToResultAdView.getAdUnitId())) {
                // GONE takes the unused view out of the layout so it reserves no space, and it is
                // never loaded on this path.
                adLayout.signalToResultAdView.setVisibility(View.GONE);
                adLayout.boostToResultAdView.setVisibility(View.VISIBLE);
                AdmobLargeSizeAdLinearLayout.loadAd(adLayout.boostToResultAdView);
            } else if (TextUtils.equals(this.adUnitId, adLayout.signalToResultAdView.getAdUnitId())) {
                adLayout.signalToResultAdView.setVisibility(View.VISIBLE);
                adLayout.boostToResultAdView.setVisibility(View.GONE);
                AdmobLargeSizeAdLinearLayout.loadAd(adLayout.signalToResultAdView);
            }
        } else if (2 == type) {
            AdmobExitAdLinearLayout admobExitAdLinearLayout = AdmobExitAdLinearLayout.inflate(parent);
            view = admobExitAdLinearLayout;
            // Video options are set ahead of loadAd so they apply to this request.
            admobExitAdLinearLayout.exitAdView.setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build());
            admobExitAdLinearLayout.exitAdView.loadAd(new AdRequest.Builder().build());
        } else if (3 == type) {
            AdmobWidgetAdLinearLayout admobWidgetAdLinearLayout = AdmobWidgetAdLinearLayout.inflate(parent);
            view = admobWidgetAdLinearLayout;
            admobWidgetAdLinearLayout.widgetAdView.setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build());
            admobWidgetAdLinearLayout.widgetAdView.loadAd(new AdRequest.Builder().build());
        } else if (4 == type) {
            AdmobHomeAdLinearLayout admobHomeAdLinearLayout = AdmobHomeAdLinearLayout.inflate(parent);
            view = admobHomeAdLinearLayout;
            admobHomeAdLinearLayout.homeAdView.setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build());
            admobHomeAdLinearLayout.homeAdView.loadAd(new AdRequest.Builder().build());
        } else {
            // Unknown types give null, so a caller passing any type other than 1 to 4 gets no
            // view.
            view = null;
        }
        return view;
    }
}
