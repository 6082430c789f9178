/*
 * A LinearLayout inflated from the widget-ad layout resource that carries one express ad view,
 * which AdmobAdItem mutes and loads for type 3. inflate returns the view unattached. widgetAdView
 * is looked up by id once inflation finishes and is null before then.
 */
package org.zennora.booster.wifi.extender.admob;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;

import org.zennora.booster.wifi.extender.R;

public class AdmobWidgetAdLinearLayout extends LinearLayout {
    NativeExpressAdView widgetAdView;

    public AdmobWidgetAdLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static AdmobWidgetAdLinearLayout inflate(ViewGroup parent) {
        // The cast requires the layout's root element to be this class.
        return (AdmobWidgetAdLinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.admob_widget_ad, parent, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.widgetAdView = findViewById(R.id.admob_large_ad_express_adview_widget);
    }

    /**
     * Every getter in this class returns null, so it exposes no title, action, icon or content
     * views.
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
}
