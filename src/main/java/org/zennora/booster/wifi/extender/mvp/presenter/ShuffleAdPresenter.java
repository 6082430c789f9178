/*
 * Presenter for the shuffle ad card that keeps the view, and its Context cast to Activity, in
 * public fields; it registers no observables and ignores observable changes.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import android.app.Activity;

import java.util.Map;

import org.zennora.booster.wifi.extender.base.core.Presenter;
import org.zennora.booster.wifi.extender.base.mvp.observer.Observable;
import org.zennora.booster.wifi.extender.mvp.view.ShuffleAdLinearLayout;

public final class ShuffleAdPresenter extends Presenter<ShuffleAdLinearLayout> {
    public Activity activity;
    public ShuffleAdLinearLayout layout;

    @Override
    public final void attachView(ShuffleAdLinearLayout adLayout) {
        super.attachView(adLayout);
        if (adLayout != null) {
            // The cast requires the card to be inflated with an Activity context; any other
            // Context throws ClassCastException.
            this.activity = (Activity) adLayout.getContext();
        }
        this.layout = adLayout;
    }

    @Override
    public final Map<String, Observable> createObservables() {
        return null;
    }

    @Override
    public final void onObservableChanged(Observable observable, Object data) {
    }
}
