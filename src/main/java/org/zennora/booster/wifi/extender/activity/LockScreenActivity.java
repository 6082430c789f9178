/*
 * Full-screen lock-screen overlay. onCreate makes the window a keyguard dialog that is shown over
 * the lock screen and dismisses the keyguard. It then inflates the layout and attaches a
 * LockScreenPresenter, which onDestroy releases. Back is ignored, and the two key overrides decide
 * which hardware keys are consumed.
 */
package org.zennora.booster.wifi.extender.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.base.activity.BaseActivity;
import org.zennora.booster.wifi.extender.mvp.presenter.LockScreenPresenter;
import org.zennora.booster.wifi.extender.mvp.view.LockScreenRelativeLayout;

public class LockScreenActivity extends BaseActivity {
    private LockScreenPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // requestWindowFeature has to run before setContentView, which is why it comes ahead of
        // the layout inflation; called later, Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // On Lollipop and later the window draws its own system bar backgrounds; older versions
        // use a translucent status bar instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_lock_screen_layout);
        LockScreenRelativeLayout layout = findViewById(R.id.activity_lock_screen_layout);
        presenter = new LockScreenPresenter();
        presenter.attachView(layout);
    }

    /**
     * The empty body means pressing back does nothing, so back cannot close this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        // Returning true marks volume, power, camera and home as handled. Any other key returns
        // false without calling super.
        switch (keycode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_POWER:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_HOME: {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returns false for volume and power, true for home, and false for any other key.
        // super.dispatchKeyEvent is never called.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) || (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) || (event.getKeyCode() == KeyEvent.KEYCODE_POWER)) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is set in onCreate, so it is non-null here. It is released after
        // super.onDestroy.
        presenter.release();
    }
}
