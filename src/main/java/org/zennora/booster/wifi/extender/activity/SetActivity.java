/*
 * Settings screen. BaseBackActivity takes its layout and title from getLayoutId and getTitleId,
 * and onCreate attaches a new SettingPresenter to the settings layout. The presenter is not kept
 * in a field, so this activity never releases it.
 */
package org.zennora.booster.wifi.extender.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.base.activity.BaseBackActivity;
import org.zennora.booster.wifi.extender.mvp.presenter.SettingPresenter;
import org.zennora.booster.wifi.extender.mvp.view.SettingLinearLayout;

public class SetActivity
        extends BaseBackActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingLinearLayout layout = findViewById(R.id.activity_set_layout);
        new SettingPresenter().attachView(layout);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SetActivity.class);
        if (!(context instanceof Activity)) {
            // addFlags keeps any existing flags. On this fresh intent it has the same effect as
            // setFlags in the other start helpers.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    public final int getTitleId() {
        return R.string.mine_setting;
    }


}
