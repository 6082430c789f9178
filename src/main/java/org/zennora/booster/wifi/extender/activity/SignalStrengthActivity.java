/*
 * Signal-strength screen. Its SignalStrengthPresenter is attached in onCreate and released on
 * either way out. start launches the screen directly, and createIntent builds the same intent for
 * a caller to use later. Both add NEW_TASK only for non-Activity contexts.
 */
package org.zennora.booster.wifi.extender.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.base.activity.BaseBackActivity;
import org.zennora.booster.wifi.extender.mvp.presenter.SignalStrengthPresenter;
import org.zennora.booster.wifi.extender.mvp.view.SignalStrengthRelativeLayout;

public class SignalStrengthActivity
        extends BaseBackActivity {

    /**
     * Null until onCreate runs, which is why release is guarded.
     */
    private SignalStrengthPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SignalStrengthRelativeLayout layout = findViewById(R.id.activity_signal_strength_main_view);
        presenter = new SignalStrengthPresenter();
        presenter.attachView(layout);
    }

    public static void start(Context context) {
        Intent intent;
        if (context instanceof Activity) {
            intent = new Intent(context, SignalStrengthActivity.class);
        } else {
            intent = new Intent(context, SignalStrengthActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, SignalStrengthActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_signal_strength_layout;
    }

    @Override
    public final int getTitleId() {
        return R.string.signal_strength;
    }

    @Override
    public final void goBack() {
        // The presenter is released after the base class has handled the back action.
        super.goBack();
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onBackPressed() {
        // The base implementation is not called here, so a back press releases the presenter and
        // does not finish the activity through the default path.
        if (presenter != null) {
            presenter.release();
        }
    }
}
