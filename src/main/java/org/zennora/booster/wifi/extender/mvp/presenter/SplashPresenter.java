/*
 * Starts the splash work on attach: app-list prefetches for exit_key and home_page, a background
 * reset of show_home_page, and a ModelInitRunnable delayed by 500 ms that starts the SpeedModel
 * monitor. On the UI thread it also builds a CountDownHelper over the view's countdown text. The
 * listener's presenter field points back here, and that is how the countdown's display view is
 * reached.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import android.content.Context;
import android.widget.TextView;

import bolts.AppUtils;

import java.util.Map;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.base.core.Presenter;
import org.zennora.booster.wifi.extender.base.mvp.observer.Observable;
import org.zennora.booster.wifi.extender.manager.AppListManager;
import org.zennora.booster.wifi.extender.mvp.view.SplashScreenRelativeLayout;
import org.zennora.booster.wifi.extender.utils.CountDownHelper;
import org.zennora.booster.wifi.extender.utils.ThreadPool;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

public final class SplashPresenter extends Presenter<SplashScreenRelativeLayout> {
    public Context context;
    public CountDownHelper countDown;
    public boolean finished;

    @Override
    public final void attachView(SplashScreenRelativeLayout view) {
        super.attachView(view);
        if (view != null) {
            this.context = view.getContext();
            AppListManager.getInstance();
            AppListManager.prefetch("exit_key");
            AppListManager.getInstance();
            AppListManager.prefetch("home_page");
            ThreadPool.execute(new ResetHomeFlagRunnable());
            ToastUtils.postDelayed(new ModelInitRunnable(), 500);
            ToastUtils.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    TextView textView = view.getCountDown();
                    countDown = new CountDownHelper(textView, AppUtils.appContext.getString(R.string.splash_hint));
                    countDown.listener = new CountDownHelper.Listener(SplashPresenter.this, textView);
                    CountDownHelper helper = countDown;
                    // The helper's text is seeded from what the TextView shows now, so getText()
                    // must return a String; any other CharSequence throws ClassCastException.
                    helper.text = (String) helper.getTextView().getText();
                    helper.displayView = helper.baseView;
                    // Removing pending posts of this helper before posting leaves at most one of
                    // them queued.
                    helper.handler.removeCallbacks(helper);
                    helper.handler.post(helper);
                    if (helper.listener != null) {
                        // The display target then switches from baseView to the listener's
                        // TextView, which is the same view passed to the helper.
                        helper.listener.presenter.countDown.displayView = helper.listener.textView;
                    }
                }
            });
        }
    }

    @Override
    public final Map<String, Observable> createObservables() {
        return null;
    }

    @Override
    public final void onObservableChanged(Observable observable, Object data) {
    }
}
