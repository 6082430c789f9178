/*
 * Presenter for the exit ad layout. attachView records the view's context and starts one ad load
 * through ExitAdListener, which later fills the layout. It registers no observables and ignores
 * observable changes.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.zennora.booster.wifi.extender.base.mvp.observer.Observable;
import org.zennora.booster.wifi.extender.base.core.Presenter;
import org.zennora.booster.wifi.extender.manager.AppListManager;
import org.zennora.booster.wifi.extender.mvp.view.ExitAdLinearLayout;

public final class ExitAdPresenter extends Presenter<ExitAdLinearLayout> {

    public Context context;

    @Override
    public final void onObservableChanged(Observable o, Object arg) {
    }

    @Override
    public final Map<String, Observable> createObservables() {
        // Empty map: this presenter observes nothing.
        return new HashMap<>();
    }

    @Override
    public final void attachView(ExitAdLinearLayout exitAdLinearLayout) {
        super.attachView(exitAdLinearLayout);
        if (exitAdLinearLayout != null) {
            this.context = exitAdLinearLayout.getContext();

            // The view is read back through the presenter's reference set by super.attachView. The
            // load starts only while it is present.
            ExitAdLinearLayout layout = this.view.get();
            if (layout != null) {
                // Uses loadAds, whereas FastAnimationPresenter calls refreshAds. The listener
                // keeps the layout until its callback runs.
                AppListManager.getInstance().loadAds(new ExitAdListener(layout));
            }
        }
    }
}
