/*
 * Holds the signal strength screen's list and exposes it through getListView for other code to
 * fill. setPresenter ignores its argument, so this view needs no presenter.
 */
package org.zennora.booster.wifi.extender.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.base.core.Presenter;
import org.zennora.booster.wifi.extender.base.mvp.view.BaseView;
import org.zennora.booster.wifi.extender.view.IncludeListView;

public class SignalStrengthRelativeLayout extends RelativeLayout implements BaseView {
    private IncludeListView listView;

    public SignalStrengthRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.listView = findViewById(R.id.activity_signal_strength_lv_content);
        // The list is disabled as soon as it is found, so every caller of getListView gets a
        // disabled list.
        this.listView.setEnabled(false);
        findViewById(R.id.activity_signal_strength_view);
    }

    @Override
    public void setPresenter(Presenter presenter) {
    }

    public View getView() {
        return this;
    }

    public IncludeListView getListView() {
        return this.listView;
    }
}
