/*
 * Shows a permission prompt with one button, which asks the PowerBoostPresenter to open the
 * accessibility settings. The click handler calls the presenter without checking for null, so
 * setPresenter must run before the button can be tapped.
 */
package org.zennora.booster.wifi.extender.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.base.core.Presenter;
import org.zennora.booster.wifi.extender.base.mvp.view.BaseView;
import org.zennora.booster.wifi.extender.mvp.presenter.PowerBoostPresenter;

public class WiFiPowerPermissionBoostView extends FrameLayout implements BaseView {
    private TextView requestButton;
    private PowerBoostPresenter presenter;

    public WiFiPowerPermissionBoostView(Context context) {
        super(context);
    }

    public WiFiPowerPermissionBoostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPresenter(Presenter presenter) {
        // The cast throws ClassCastException for any other presenter type.
        this.presenter = (PowerBoostPresenter) presenter;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        requestButton = findViewById(R.id.wifi_power_boost_layout_permission_request_btn);
        requestButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openAccessibilitySettings();
            }
        });
    }

    public View getView() {
        return this;
    }
}
