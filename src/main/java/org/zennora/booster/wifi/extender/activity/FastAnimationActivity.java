/*
 * Hosts the fast-animation screen. It inflates the layout and attaches a new
 * FastAnimationPresenter to the FastAnimationRelativeLayout. The presenter is only a local
 * variable, so the activity keeps no reference to it after onCreate.
 */
package org.zennora.booster.wifi.extender.activity;

import android.os.Bundle;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.base.activity.BaseActivity;
import org.zennora.booster.wifi.extender.mvp.presenter.FastAnimationPresenter;
import org.zennora.booster.wifi.extender.mvp.view.FastAnimationRelativeLayout;

public class FastAnimationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_animation);
        FastAnimationRelativeLayout fastAnimationRelativeLayout = findViewById(R.id.activity_fast_animation);
        FastAnimationPresenter presenter = new FastAnimationPresenter();
        presenter.attachView(fastAnimationRelativeLayout);
    }
}
