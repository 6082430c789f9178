/*
 * Builds the sliding menu and routes each row's click, keyed by view id, to an action, logging an
 * analytics event for most. Two rows and the rate row open Play Store pages. Feedback opens an
 * activity, privacy opens a web page, and setting opens the settings screen. Like-us either opens
 * the booster_facebook_homepage URI or clicks the embedded LikeButton. Actions that start
 * something use the Context held by the MenuPresenter from setPresenter, except setting, which
 * uses this view's own context.
 */
package org.zennora.booster.wifi.extender.mvp.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import bolts.AppUtils;

import com.facebook.share.internal.LikeButton;
import com.facebook.share.widget.LikeView;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.activity.FeedbackActivity;
import org.zennora.booster.wifi.extender.activity.SetActivity;
import org.zennora.booster.wifi.extender.base.core.Presenter;
import org.zennora.booster.wifi.extender.base.mvp.view.BaseView;
import org.zennora.booster.wifi.extender.manager.AnalyticsLogger;
import org.zennora.booster.wifi.extender.mvp.presenter.MenuPresenter;
import org.zennora.booster.wifi.extender.mvp.presenter.ToastRunnable;
import org.zennora.booster.wifi.extender.utils.AppConfig;
import org.zennora.booster.wifi.extender.utils.ThreadPool;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

public class SlidingMenuLinearLayout extends LinearLayout implements View.OnClickListener, BaseView {

    private LikeButton likeButton;
    private LikeView likeView;
    private RelativeLayout feedbackItem;
    private RelativeLayout googleRateItem;
    private RelativeLayout likeUsItem;
    private RelativeLayout privacyItem;
    /**
     * Null until setPresenter. Every row except setting and the in-app like path needs it to do
     * more than log.
     */
    private MenuPresenter presenter;
    private RelativeLayout settingItem;
    private RelativeLayout wifiKeeperItem;
    private RelativeLayout wifiYouItem;

    public SlidingMenuLinearLayout(Context context, AttributeSet attrs) {super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.wifiYouItem = findViewById(R.id.rl_wifi_you);
        this.wifiKeeperItem = findViewById(R.id.rl_wifi_keeper);
        this.googleRateItem = findViewById(R.id.rl_google_rate);
        this.feedbackItem = findViewById(R.id.rl_feedback);
        this.privacyItem = findViewById(R.id.rl_privacy);
        this.likeUsItem = findViewById(R.id.sliding_menu_like_us);
        this.settingItem = findViewById(R.id.rl_setting);
        this.likeView = findViewById(R.id.like_view);
        // The LikeButton is taken from inside the LikeView as the first child of its first child.
        // A different internal layout would make these casts throw.
        this.likeButton = (LikeButton) ((LinearLayout) this.likeView.getChildAt(0)).getChildAt(0);
        // The same booster_facebook_homepage string is the like target here and the URI opened on
        // the browser path of the like-us click.
        this.likeView.setObjectIdAndType(AppUtils.appContext.getString(R.string.booster_facebook_homepage), LikeView.ObjectType.PAGE);
        this.settingItem.setOnClickListener(this);
        this.googleRateItem.setOnClickListener(this);
        this.feedbackItem.setOnClickListener(this);
        this.wifiYouItem.setOnClickListener(this);
        this.wifiKeeperItem.setOnClickListener(this);
        this.privacyItem.setOnClickListener(this);
        this.likeUsItem.setOnClickListener(this);
    }

    @Override
    public void setPresenter(Presenter presenter) {this.presenter = (MenuPresenter) presenter;
    }

    public View getView() {return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wifi_you:
                AnalyticsLogger.getInstance().logEvent("btn_GarleVan_click");
                // openPlayStore also logs the rate_us events, so this row produces both its own
                // click event and one of those.
                openPlayStore(AppUtils.appContext.getString(R.string.GarleVan_source));
                return;
            case R.id.rl_wifi_keeper:
                AnalyticsLogger.getInstance().logEvent("btn_wifikeeper_click");
                openPlayStore(AppUtils.appContext.getString(R.string.keeper_source));
                return;
            case R.id.rl_google_rate:
                AnalyticsLogger.getInstance().logEvent("btn_rate_us_click");
                // Same steps as openPlayStore but written inline, plus a ToastRunnable posted 1000
                // ms after the store opens. The click event is logged even when no presenter or
                // context is set.
                String rateUs = AppUtils.appContext.getString(R.string.booster_rate_us);
                if (this.presenter != null) {
                    Context context = this.presenter.context;
                    if (context != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setPackage("com.android.vending");
                        intent.setData(Uri.parse(rateUs));
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            AnalyticsLogger.getInstance().logEvent("rate_us_skip_mobile");
                            context.startActivity(intent);
                            // The ToastRunnable is posted only after a successful start. The fail
                            // path shows the not-found toast at once instead.
                            ToastUtils.postDelayed(new ToastRunnable(), 1000L);
                            return;
                        }
                        AnalyticsLogger.getInstance().logEvent("rate_us_skip_uninstallled_fail");
                        ToastUtils.showToast(R.string.google_play_not_found);
                        return;
                    }
                    return;
                }
                return;
            case R.id.rl_feedback:
                AnalyticsLogger.getInstance().logEvent("btn_feedback_click");
                // The click event is logged first, so it is counted even when a missing presenter
                // or context makes the click do nothing.
                if (this.presenter != null) {
                    Context context = this.presenter.context;
                    if (context != null) {
                        FeedbackActivity.start(context);
                        return;
                    }
                    return;
                }
                return;
            case R.id.rl_setting:
                // Uses the view's own context, so this row works before setPresenter is called.
                SetActivity.start(getContext());
                return;
            case R.id.rl_privacy:
                if (this.presenter != null) {
                    Context context = this.presenter.context;
                    if (context != null) {
                        // Any failure to start the viewer, such as no app handling the URL, is
                        // swallowed. The privacy event is still logged as long as a presenter
                        // exists.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.appContext.getString(R.string.privacy_url)));
                            context.startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                    AnalyticsLogger.getInstance().logEvent("btn_privacy_policy_click");
                    return;
                }
                return;
            case R.id.sliding_menu_like_us:
                AnalyticsLogger.getInstance().logEvent("btn_likeus_click");
                String likeUrl = AppUtils.appContext.getString(R.string.booster_facebook_homepage);
                // Falls back to the web page only when the Facebook app is known to be missing
                boolean openInBrowser = false;
                // An exception from the check leaves openInBrowser false, so the in-app like path
                // runs.
                try {
                    if (!AppUtils.isAppInstalled("com.facebook.katana", getContext())) {
                        openInBrowser = true;
                    }
                } catch (Exception e) {
                }
                // On the browser path, like_us_skip_web is logged once a presenter exists, even if
                // the context is null or the start fails. Every outcome returns.
                if (openInBrowser) {
                    if (this.presenter != null) {
                        AnalyticsLogger.getInstance().logEvent("like_us_skip_web");
                        Context context = this.presenter.context;
                        if (context != null) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(likeUrl));
                                context.startActivity(intent);
                                return;
                            } catch (Exception e) {
                                return;
                            }
                        } else {
                            return;
                        }
                    }
                    return;
                }
                // The in-app path clicks the LikeButton directly, then saves save_praise as true
                // on ThreadPool, whether or not the like itself goes through.
                this.likeButton.performClick();
                AnalyticsLogger.getInstance().logEvent("like_us_skip_mobile");
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.getInstance();
                        AppConfig.getInstance().putBoolean("save_praise", true);
                    }
                });
                return;
            default:
                return;
        }
    }

    /**
     * Pins the intent to the Play Store app and checks that it resolves before starting it;
     * otherwise it logs the failure event and shows a toast. Without a presenter or context it
     * does nothing and logs nothing.
     */
    private void openPlayStore(String storeUri) {
        if (this.presenter != null) {
            Context context = this.presenter.context;
            if (context != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage("com.android.vending");
                intent.setData(Uri.parse(storeUri));
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    AnalyticsLogger.getInstance().logEvent("rate_us_skip_mobile");
                    context.startActivity(intent);
                    return;
                }
                AnalyticsLogger.getInstance().logEvent("rate_us_skip_uninstallled_fail");
                ToastUtils.showToast(R.string.google_play_not_found);
            }
        }
    }
}
