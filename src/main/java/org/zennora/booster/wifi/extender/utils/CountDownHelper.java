package org.zennora.booster.wifi.extender.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import bolts.AppUtils;

import org.zennora.booster.wifi.extender.activity.GuideActivity;
import org.zennora.booster.wifi.extender.activity.SlidingActivity;
import org.zennora.booster.wifi.extender.mvp.presenter.SplashPresenter;

/**
 * Counts down once a second on displayView, showing text and the seconds left, then calls the
 * listener. Posting it on handler starts the count.
 */
public final class CountDownHelper implements Runnable {
    public String text;
    public TextView displayView;
    public TextView baseView;
    public Handler handler = new Handler(Looper.getMainLooper());
    public Listener listener;
    private int seconds = 3;

    public CountDownHelper(TextView textView, String text) {
        this.baseView = textView;
        this.text = text;
    }

    public TextView getTextView() {
        return baseView;
    }

    @Override
    public final void run() {
        if (seconds > 0) {
            displayView.setText(text + " " + seconds);
            seconds--;
            handler.postDelayed(this, 1000);
        } else if (listener != null) {
            listener.onFinish();
        }
    }

    /**
     * Leaves the splash for GuideActivity on the first run (show_guide, true until the guide is
     * left), for SlidingActivity after that. Nothing opens once Back has finished the splash.
     */
    public static final class Listener {
        public SplashPresenter presenter;
        public TextView textView;

        public Listener(SplashPresenter presenter, TextView textView) {
            this.presenter = presenter;
            this.textView = textView;
        }

        final void onFinish() {
            if (presenter.finished) {
                return;
            }
            Activity activity = AppUtils.getActivity(textView);
            ToastUtils.getInstance();
            if (AppConfig.getInstance().getBoolean("show_guide", true)) {
                activity.startActivity(new Intent(activity, GuideActivity.class));
            } else {
                SlidingActivity.startWithPath(activity, 0);
            }
            activity.finish();
        }
    }
}
