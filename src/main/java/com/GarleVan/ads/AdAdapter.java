/*
 * Contract for one loaded ad: view and title binding, view creation, its placement id, and a
 * callback with its placement's cached ads.
 */
package com.GarleVan.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collection;

public interface AdAdapter {

    void bindView(View view);

    void bindTitle(TextView textView);

    void unbindTitle(TextView textView);

    void unbindView(View view);

    View createView(ViewGroup viewGroup, int type);

    String getPlacementId();

    void onAdsLoaded(Collection<AdAdapter> adAdapterCollection);
}
