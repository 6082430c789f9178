// Stand-in for the maker's Facebook ad entity: one loaded Audience Network NativeAd as an AdAdapter.
package com.GarleVan.facebookad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.GarleVan.ads.AdAdapter;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.Collection;

public final class FacebookAdEntity implements AdAdapter {
    private final NativeAd nativeAd;
    private final String placementId;

    public FacebookAdEntity(NativeAd nativeAd, String placementId) {
        this.nativeAd = nativeAd;
        this.placementId = placementId;
    }

    @Override
    public void bindView(View view) {
        nativeAd.registerViewForInteraction(view);
    }

    @Override
    public void bindTitle(TextView textView) {
        textView.setText(nativeAd.getAdTitle());
    }

    @Override
    public void unbindTitle(TextView textView) {
        textView.setText(null);
    }

    @Override
    public void unbindView(View view) {
        nativeAd.unregisterView();
    }

    /** The ad's media view, not yet attached to viewGroup. */
    @Override
    public View createView(ViewGroup viewGroup, int type) {
        MediaView mediaView = new MediaView(viewGroup.getContext());
        bindView(mediaView);
        return mediaView;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void onAdsLoaded(Collection<AdAdapter> adAdapterCollection) {
    }
}
