/*
 * Presenter for the sliding menu layout that, on attach, records the view's Context in a public
 * field; a null view leaves the field unchanged.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import android.content.Context;

import org.zennora.booster.wifi.extender.base.core.Presenter;
import org.zennora.booster.wifi.extender.mvp.view.SlidingMenuLinearLayout;

public final class MenuPresenter extends Presenter<SlidingMenuLinearLayout> {
    public Context context;

    @Override
    public final void attachView(SlidingMenuLinearLayout view) {
        super.attachView(view);
        if (view != null) {
            this.context = view.getContext();
        }
    }
}
