/*
 * Presenter for the fast-animation layout. On attach it asks AppListManager to refresh one ad for
 * FastAdListener and loads app icons on the thread pool with LoadAppIconsRunnable. It also posts
 * FadeInRunnable to start the entrance animation 1000 ms later.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import android.content.Context;

import org.zennora.booster.wifi.extender.base.core.Presenter;
import org.zennora.booster.wifi.extender.manager.AppListManager;
import org.zennora.booster.wifi.extender.mvp.view.FastAnimationRelativeLayout;
import org.zennora.booster.wifi.extender.utils.ThreadPool;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

public final class FastAnimationPresenter extends Presenter<FastAnimationRelativeLayout> {

    public Context context;

    @Override
    public final void attachView(FastAnimationRelativeLayout fastAnimationRelativeLayout) {
        super.attachView(fastAnimationRelativeLayout);
        if (fastAnimationRelativeLayout != null) {
            this.context = fastAnimationRelativeLayout.getContext();

            FastAnimationRelativeLayout layout = this.view.get();
            if (layout != null) {
                // Calls refreshAds rather than loadAds, under the same "shortcut_result_key" as
                // the shortcut result ad.
                AppListManager.getInstance().refreshAds(new FastAdListener(layout));
            }

            // Icon loading runs off the UI thread, and the runnable passes its result straight to
            // the layout.
            ThreadPool.execute(new LoadAppIconsRunnable(fastAnimationRelativeLayout));
        }
        // Posted outside the null check, so it is scheduled on every attach call.
        ToastUtils.postDelayed(new FadeInRunnable(fastAnimationRelativeLayout), 1000);
    }

}
