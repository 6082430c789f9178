/*
 * Inflated from the large-ad layout, this LinearLayout holds two express ad views that are found
 * by id in onFinishInflate. AdmobAdItem compares its unit id with each view's unit id to choose
 * which one to show. loadAd is the shared helper that mutes video and sends a default request, so
 * either view is loaded the same way.
 */
package org.zennora.booster.wifi.extender.admob;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoOptions;

import org.zennora.booster.wifi.extender.R;

public class AdmobLargeSizeAdLinearLayout extends LinearLayout {
    NativeExpressAdView boostToResultAdView;
    NativeExpressAdView signalToResultAdView;

    public AdmobLargeSizeAdLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static AdmobLargeSizeAdLinearLayout inflate(ViewGroup parent) {
        // attachToRoot is false; the caller adds the returned view to its own container.
        return (AdmobLargeSizeAdLinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.admob_large_ad, parent, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.boostToResultAdView = findViewById(R.id.admob_large_ad_express_adview_boost_to_result);
        // Both fields stay null until inflation finishes, so they must not be read on an instance
        // built any other way.
        this.signalToResultAdView = findViewById(R.id.admob_large_ad_express_adview_sigal_to_result);
    }

    /**
     * All five getters return null, so callers get no text or image views from this layout.
     */
    public TextView getAction() {
        return null;
    }

    public TextView getTitle() {
        return null;
    }

    public TextView getSubtitle() {
        return null;
    }

    public ImageView getIcon() {
        return null;
    }

    public ImageView getContent() {
        return null;
    }

    /**
     * Package-private and static so AdmobAdItem can load whichever view it picked; the options are
     * set before loadAd so the request uses them.
     */
    static void loadAd(NativeExpressAdView adView) {
        adView.setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build());
        adView.loadAd(new AdRequest.Builder().build());
    }
}
