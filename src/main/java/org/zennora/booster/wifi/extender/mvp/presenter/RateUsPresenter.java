/*
 * Presenter for the rating page. attachView records the context. showRateUs opens the link from
 * the booster_rate_us string in the Play Store app and then finishes the hosting activity,
 * whatever the outcome. On success it posts ShowRateHintRunnable after 2000 ms, logs an analytics
 * event and saves the rated state on the thread pool.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import bolts.AppUtils;

import java.util.Map;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.base.mvp.observer.Observable;
import org.zennora.booster.wifi.extender.base.core.Presenter;
import org.zennora.booster.wifi.extender.manager.AnalyticsLogger;
import org.zennora.booster.wifi.extender.mvp.view.EvaluationLinearLayout;
import org.zennora.booster.wifi.extender.utils.ThreadPool;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

public final class RateUsPresenter extends Presenter<EvaluationLinearLayout> {
    public Context context;

    @Override
    public final void onObservableChanged(Observable o, Object arg) {
    }

    @Override
    public final Map<String, Observable> createObservables() {
        // No observables; it returns null rather than an empty map.
        return null;
    }

    @Override
    public final void attachView(EvaluationLinearLayout evaluationLinearLayout) {
        super.attachView(evaluationLinearLayout);
        if (evaluationLinearLayout != null) {
            this.context = evaluationLinearLayout.getContext();
        }
    }

    /**
     * Depends on attachView having set context.
     */
    public final void showRateUs() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // With the package set, resolveActivity returns null when the Play Store app is
            // absent, which leads to the else branch.
            intent.setPackage("com.android.vending");
            intent.setData(Uri.parse(AppUtils.appContext.getString(R.string.booster_rate_us)));
            if (intent.resolveActivity(this.context.getPackageManager()) != null) {
                this.context.startActivity(intent);
                ToastUtils.postDelayed(new ShowRateHintRunnable(), 2000);
                AnalyticsLogger.getInstance();
                AnalyticsLogger.logEvent("rate_us_skip_mobile");
                // The flag is written off the UI thread by SaveRateStateRunnable.
                ThreadPool.execute(new SaveRateStateRunnable());
            } else {
                AnalyticsLogger.getInstance();
                AnalyticsLogger.logEvent("rate_us_skip_uninstallled_fail");
                ToastUtils.showToast(R.string.google_play_not_found);
            }
        } catch (Exception e) {
            // An exception shows the same toast as a missing store, but logs no event.
            ToastUtils.showToast(R.string.google_play_not_found);
        }
        // Runs on every path: success, missing store or exception.
        finishActivity();
    }

    public final void finishActivity() {
        EvaluationLinearLayout layout = this.view.get();
        if (layout != null) {
            AppUtils.getActivity(layout).finish();
        }
    }
}
