/*
 * Displays an ad card that holds either a loaded ad or a default block with an action button, plus
 * a refresh button. Once setPresenter has supplied a ShuffleAdPresenter, clicking refresh spins
 * the refresh icon and records the current time. It then asks AppListManager to load ads with a
 * ShuffleAdCallback that holds that time and this view. setAdEntity switches between the two
 * blocks: a non-null AdAdapter is drawn into the entity container, while null shows the default
 * block, whose button opens the Play Store.
 */
package org.zennora.booster.wifi.extender.mvp.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.NativeAdsManager;
import com.GarleVan.ads.AdAdapter;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.base.core.Presenter;
import org.zennora.booster.wifi.extender.base.mvp.view.BaseView;
import org.zennora.booster.wifi.extender.manager.AppListManager;
import org.zennora.booster.wifi.extender.mvp.presenter.ShuffleAdCallback;
import org.zennora.booster.wifi.extender.mvp.presenter.ShuffleAdPresenter;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

public class ShuffleAdLinearLayout extends LinearLayout implements BaseView {
    private Button actionButton;
    private FrameLayout entityAdContainer;
    private LinearLayout defaultAdContainer;
    /**
     * Null until setPresenter runs. Both click listeners check it and do nothing while it is null.
     */
    private ShuffleAdPresenter presenter;
    private ImageView refreshButton;

    public ShuffleAdLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.entityAdContainer = findViewById(R.id.ad_shuffle_entity_ad);
        this.defaultAdContainer = findViewById(R.id.ad_shuffle_default_ad);
        findViewById(R.id.shuffle_cover_view);
        this.actionButton = findViewById(R.id.shuffle_action);
        this.refreshButton = findViewById(R.id.shuffle_refresh);
        this.refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (presenter != null) {
                    ShuffleAdPresenter shuffleAdPresenter = presenter;
                    // The spin is skipped when the presenter has no view, and it goes through the
                    // presenter's layout rather than this.refreshButton. The ad load below is
                    // requested either way.
                    if (shuffleAdPresenter.view != null) {
                        shuffleAdPresenter.layout.getRefreshView().startAnimation(AnimationUtils.loadAnimation(shuffleAdPresenter.activity, R.anim.rotate));
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    new NativeAdsManager(shuffleAdPresenter.activity, "YOUR_PLACEMENT_ID", 5);
                    AppListManager.getInstance().loadAds(new ShuffleAdCallback(currentTimeMillis, ShuffleAdLinearLayout.this));
                }
            }
        });
    }

    @Override
    public void setPresenter(Presenter presenter) {
        this.presenter = (ShuffleAdPresenter) presenter;
    }

    public View getView() {
        return this;
    }

    public ImageView getRefreshView() {
        return this.refreshButton;
    }

    /**
     * A null adapter means no ad is available. A real ad shows the entity container, hides the
     * default block and is drawn into the entity container.
     */
    public void setAdEntity(AdAdapter adAdapter) {
        if (adAdapter != null) {
            this.entityAdContainer.setVisibility(View.VISIBLE);
            this.defaultAdContainer.setVisibility(View.GONE);
            // Clearing first keeps at most one ad view in the container, so each new ad replaces
            // the previous one instead of stacking.
            this.entityAdContainer.removeAllViews();
            this.entityAdContainer.addView(adAdapter.createView(this.entityAdContainer, 1));
            return;
        }
        // With no ad, only the default block is visible, and the action button gets its listener
        // only on this path.
        this.entityAdContainer.setVisibility(View.GONE);
        this.defaultAdContainer.setVisibility(View.VISIBLE);
        // Without a loaded ad, the default button opens the Play Store page
        this.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The listener is replaced on every null result and reads the presenter at click
                // time, so a presenter set after this call is still used.
                if (presenter != null) {
                    ShuffleAdPresenter shuffleAdPresenter = presenter;
                    // Pinning the intent to the Play Store package means a device without that app
                    // gets the toast, even if another app could open the URI. resolveActivity
                    // checks this before the start.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setPackage("com.android.vending");
                    intent.setData(Uri.parse(shuffleAdPresenter.activity.getString(R.string.google_play_market_uri)));
                    if (intent.resolveActivity(shuffleAdPresenter.activity.getPackageManager()) != null) {
                        shuffleAdPresenter.activity.startActivity(intent);
                    } else {
                        ToastUtils.showToast(R.string.google_play_not_found);
                    }
                }
            }
        });
    }
}
