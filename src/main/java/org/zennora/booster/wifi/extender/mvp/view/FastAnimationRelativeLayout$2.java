package org.zennora.booster.wifi.extender.mvp.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import bolts.AppUtils;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.mvp.presenter.FastAnimationPresenter;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

/**
 * Install button for the built-in recommendation. It opens the Play Store page and then closes the
 * screen whether or not the store was found. It does nothing while no presenter is set.
 */
final class FastAnimationRelativeLayout$2 implements View.OnClickListener {
    private FastAnimationRelativeLayout layout;

    FastAnimationRelativeLayout$2(final FastAnimationRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(final View v) {
        if (this.layout.presenter != null) {
            FastAnimationPresenter animationPresenter = this.layout.presenter;
            // open the recommended app in Google Play, then close the screen
            Intent playIntent = new Intent("android.intent.action.VIEW");
            playIntent.setPackage("com.android.vending");
            playIntent.setData(Uri.parse(animationPresenter.context.getString(R.string.GarleVan_source)));
            // Without the resolve check, startActivity would throw when nothing can handle the
            // Play Store intent.
            if (playIntent.resolveActivity(animationPresenter.context.getPackageManager()) != null) {
                animationPresenter.context.startActivity(playIntent);
            } else {
                ToastUtils.showToast(R.string.google_play_not_found);
            }
            FastAnimationRelativeLayout view = animationPresenter.view.get();
            if (view != null) {
                // The screen closes only while the presenter's view reference still holds the view.
                AppUtils.getActivity(view).finish();
            }
        }
    }
}
