/*
 * Presenter for the lock screen. On attach, if the launching intent carries "kill" equal to 1, it
 * re-enables the keyguard and finishes the activity. Otherwise it disables the keyguard, starts
 * LockScreenService, shows a LockScreenHelper dialog once and listens for call states. A ringing
 * call runs dismissLockScreen, which calls back onDismiss on this presenter to finish the
 * activity. release must be called later to stop the call-state listener.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import bolts.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.zennora.booster.wifi.extender.base.mvp.observer.Observable;
import org.zennora.booster.wifi.extender.base.core.Presenter;
import org.zennora.booster.wifi.extender.mvp.view.LockScreenRelativeLayout;
import org.zennora.booster.wifi.extender.service.LockScreenService;
import org.zennora.booster.wifi.extender.utils.LockScreenHelper;

public final class LockScreenPresenter extends Presenter<LockScreenRelativeLayout> implements LockScreenHelper.DismissListener {

    private Context context;
    /**
     * Created in each attachView call. dismissLockScreen reads it, so it needs attachView to have
     * run first.
     */
    private LockScreenHelper lockScreenHelper;
    // One lock for every lock screen, since only the lock that disabled the keyguard re-enables it.
    // It is taken from the application context, so it holds no activity.
    private static KeyguardManager.KeyguardLock keyguardLock;
    /**
     * Registered in attachView and unregistered by release.
     */
    private CallStateListener phoneStateListener;

    @Override
    public final void onObservableChanged(Observable o, Object arg) {
        super.onObservableChanged(o, arg);
    }

    @Override
    public final Map<String, Observable> createObservables() {
        return new HashMap<>();
    }

    @Override
    public final void attachView(LockScreenRelativeLayout lockScreenRelativeLayout) {
        super.attachView(lockScreenRelativeLayout);
        if (lockScreenRelativeLayout != null) {
            this.context = lockScreenRelativeLayout.getContext();

            // Activity hosting the view. Its intent selects between the two branches below.
            Activity activity = AppUtils.getActivity(lockScreenRelativeLayout);

            this.lockScreenHelper = new LockScreenHelper();

            // An intent extra "kill" equal to 1 re-enables the keyguard and closes the screen
            // instead of showing the lock screen.
            if (activity.getIntent() != null &&
                    activity.getIntent().hasExtra("kill") &&
                    activity.getIntent().getExtras().getInt("kill") == 1) {
                if (keyguardLock == null) {
                    // Created lazily in either branch, so whichever branch runs first creates the
                    // shared lock.
                    keyguardLock = ((KeyguardManager) this.context.getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("IN");
                }
                keyguardLock.reenableKeyguard();
                finishActivity();
            } else {
                // Any exception is ignored. Steps that already ran stay in effect, such as a
                // disabled keyguard.
                try {
                    if (keyguardLock == null) {
                        keyguardLock = ((KeyguardManager) this.context.getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE))
                                .newKeyguardLock("IN");
                    }
                    keyguardLock.disableKeyguard();
                    // Started only on the disable branch, never when "kill" is set.
                    activity.startService(new Intent(activity, LockScreenService.class));

                    LockScreenRelativeLayout layout = this.view.get();
                    if (layout != null) {
                        Activity lockScreenActivity = AppUtils.getActivity(layout);
                        LockScreenHelper helper = this.lockScreenHelper;
                        // Show the lock screen only once; this presenter receives the dismiss callback
                        if (helper.dialog == null) {
                            helper.dialog = new LockScreenHelper.LockScreenDialog(lockScreenActivity);
                            helper.dialog.show();
                            // The listener is set so that dismissLockScreen ends in this
                            // presenter's onDismiss.
                            helper.dismissListener = this;
                        }
                    }

                    TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                    phoneStateListener = new CallStateListener();
                    // Only call-state events are requested, which CallStateListener handles.
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                } catch (Exception ignored) {
                }
            }
        }
    }


    @Override
    public final void onDismiss() {
        finishActivity();
    }

    /**
     * Stops the call-state listening that attachView started. Called when the activity is destroyed.
     */
    public final void release() {
        // Does nothing when attachView never reached the registration, for example on the "kill"
        // path.
        if (phoneStateListener != null) {
            ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Finishes the hosting activity, but only while the view reference is still set.
     */
    public final void finishActivity() {
        LockScreenRelativeLayout layout = this.view.get();
        if (layout != null) {
            AppUtils.getActivity(layout).finish();
        }
    }

    /**
     * Inner class, so a ringing call can reach this presenter's dismissLockScreen.
     */
    final class CallStateListener extends PhoneStateListener {

        @Override
        public final void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                // Only ringing dismisses the lock screen; idle and off-hook are ignored.
                case TelephonyManager.CALL_STATE_RINGING:
                    dismissLockScreen();
                    break;
                default:
                    break;
            }
        }
    }

    public final void dismissLockScreen() {
        LockScreenHelper helper = this.lockScreenHelper;
        // The dialog is cleared before the callback, so a second ringing event finds null and does
        // nothing.
        if (helper.dialog != null) {
            helper.dialog.dismiss();
            helper.dialog = null;
            if (helper.dismissListener != null) {
                helper.dismissListener.onDismiss();
            }
        }
    }
}
