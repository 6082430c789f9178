/*
 * Exit-ad screen. launch starts it for a result from the calling activity with no transition
 * animation. onCreate inflates the layout and attaches an ExitAdPresenter, which it keeps in a
 * field for as long as the activity lives.
 */
package org.zennora.booster.wifi.extender.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.base.activity.BaseActivity;
import org.zennora.booster.wifi.extender.mvp.presenter.ExitAdPresenter;
import org.zennora.booster.wifi.extender.mvp.view.ExitAdLinearLayout;

public class ExitAdActivity extends BaseActivity {

    private ExitAdPresenter presenter;

    /**
     * Returns true when the start call succeeds, and false when no activity matches the intent
     * (ActivityNotFoundException). The caller's onActivityResult sees request code 1232.
     */
    public static boolean launch(Activity parent) {
        Intent intent;
        if (parent instanceof Activity) {
            intent = new Intent(parent, ExitAdActivity.class);
        } else {
            intent = new Intent(parent, ExitAdActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            parent.startActivityForResult(intent, 1232);
            // Passing 0 for both animations right after the start call turns off the enter and
            // exit transition.
            parent.overridePendingTransition(0, 0);
            return true;
        } catch (ActivityNotFoundException ex) {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_ad_layout);

        ExitAdLinearLayout layout = findViewById(R.id.ll_exit_ad);
        presenter = new ExitAdPresenter();
        presenter.attachView(layout);
    }
}
