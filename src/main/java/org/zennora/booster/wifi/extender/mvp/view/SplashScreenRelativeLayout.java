/*
 * Lays out a splash screen whose privacy link opens a web page through the presenter's context. It
 * exposes the countdown text to the presenter, which it receives through setPresenter.
 */
package org.zennora.booster.wifi.extender.mvp.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.AppUtils;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.base.core.Presenter;
import org.zennora.booster.wifi.extender.base.mvp.view.BaseView;
import org.zennora.booster.wifi.extender.mvp.presenter.SplashPresenter;

public class SplashScreenRelativeLayout extends RelativeLayout implements BaseView {

    private SplashPresenter presenter;
    private TextView countDownText;
    private LinearLayout privacyWebLayout;

    public SplashScreenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.iv_splash);
        countDownText = findViewById(R.id.tv_splash_app_name);
        privacyWebLayout = findViewById(R.id.splash_privacy_web);
        TextView privacyText = findViewById(R.id.splash_privacy_content);
        try {
            // The underline is added to the text's existing paint flags. Any exception is ignored,
            // so the text just stays plain.
            privacyText.getPaint().setFlags(privacyText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } catch (Exception e) {

        }
        // Clicks do nothing until a presenter with a non-null context is set. The URL comes from
        // the privacy_url string resource and opens with an ACTION_VIEW intent.
        privacyWebLayout.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (presenter != null) {
                    SplashPresenter splashPresenter = presenter;
                    if (splashPresenter.context != null) {
                        Uri uri = Uri.parse(AppUtils.appContext.getString(R.string.privacy_url));
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        splashPresenter.context.startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void setPresenter(Presenter presenter) {
        // A presenter of any other type throws ClassCastException; null is stored, and the click
        // listener checks for it.
        this.presenter = ((SplashPresenter) presenter);
    }

    public TextView getCountDown() {
        return countDownText;
    }

    public View getView() {
        return this;
    }
}
