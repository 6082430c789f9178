/*
 * Shows either a native ad in a frame container or a fallback recommendation panel, switching one
 * visible and the other gone. onFinishInflate looks up the children, wires the exit button and
 * starts in recommendation mode. setBaseNativeAd later moves to the ad container when given an ad,
 * or back to the recommendation panel on null. Both click handlers act only after setPresenter has
 * supplied an ExitAdPresenter, whose context and view reference they read.
 */
package org.zennora.booster.wifi.extender.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import bolts.AppUtils;

import com.GarleVan.ads.AdAdapter;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.admob.AdmobAdItem;
import org.zennora.booster.wifi.extender.base.core.Presenter;
import org.zennora.booster.wifi.extender.base.mvp.view.BaseView;
import org.zennora.booster.wifi.extender.mvp.presenter.ExitAdPresenter;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

public class ExitAdLinearLayout extends LinearLayout implements BaseView {

    private ExitAdPresenter presenter;
    private FrameLayout containerLayout;
    private Button exitButton;

    private Button recommendAction;
    private LinearLayout recommendLayout;


    public ExitAdLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPresenter(Presenter basePresenter) {
        // The cast throws ClassCastException if any presenter other than an ExitAdPresenter is
        // passed.
        presenter = (ExitAdPresenter)basePresenter;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookups must come before setupRecommendAction, which changes the visibility of
        // containerLayout and recommendLayout and would fail on null fields.
        containerLayout = findViewById(R.id.exit_ad_layout_container);
        exitButton = findViewById(R.id.btn_exit);
        // Closing returns RESULT_OK with the activity's own intent. Nothing happens unless a
        // presenter is set and its view reference still holds a view.
        exitButton.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(final View v) {
                if (presenter != null) {
                    ExitAdLinearLayout view = presenter.view.get();
                    if (view != null) {
                        Activity activity = AppUtils.getActivity(view);
                        if (activity != null) {
                            activity.setResult(Activity.RESULT_OK, activity.getIntent());
                            activity.finish();
                        }
                    }
                }
            }
        });
        recommendLayout = findViewById(R.id.exit_ad_layout_recommend_layout);
        recommendAction = findViewById(R.id.exit_ad_layout_recommend_action);
        // Until setBaseNativeAd receives an ad, the recommendation panel is what the user sees.
        setupRecommendAction();
    }

    public View getView() {
        return this;
    }

    private void setupRecommendAction() {
        recommendLayout.setVisibility(VISIBLE);
        containerLayout.setVisibility(GONE);
        // Each call sets a new listener in place of the old one, so repeated calls from
        // setBaseNativeAd do not stack handlers.
        recommendAction.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(final View v) {
                if (presenter != null) {
                    ExitAdPresenter exitAdPresenter = presenter;
                    // open the recommended app in Google Play
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setPackage("com.android.vending");
                    intent.setData(Uri.parse(exitAdPresenter.context.getString(R.string.GarleVan_source)));
                    // A null result means no activity in the Play Store package can handle the
                    // link, so a toast replaces a startActivity call that would otherwise throw
                    // ActivityNotFoundException.
                    if (intent.resolveActivity(exitAdPresenter.context.getPackageManager()) != null) {
                        exitAdPresenter.context.startActivity(intent);
                    } else {
                        ToastUtils.showToast(R.string.google_play_not_found);
                    }
                }
            }
        });
    }


    public void setBaseNativeAd(AdAdapter nativeAd) {
        if (nativeAd != null) {
            containerLayout.setVisibility(VISIBLE);
            recommendLayout.setVisibility(GONE);
            // Clearing first makes each call replace the previous ad view instead of piling views
            // into the container.
            containerLayout.removeAllViews();
            View result = nativeAd.createView(containerLayout, 2);
            FrameLayout.LayoutParams params;
            // Admob views get a fixed size from AppUtils.dpToPx with 320 and 300; every other ad type fills
            // the container.
            if (nativeAd instanceof AdmobAdItem) {
                params = new FrameLayout.LayoutParams((int)AppUtils.dpToPx(getContext(), 320),
                        (int)AppUtils.dpToPx(getContext(), 300));
            } else {
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
            }
            // Centering only shows for the fixed-size Admob view, since a view that matches its
            // parent has no room to move.
            params.gravity = Gravity.CENTER;
            containerLayout.addView(result, params);
        } else {
            // A null ad restores the recommendation panel and hides the container, even if an
            // earlier ad was shown.
            setupRecommendAction();
        }
    }

}
