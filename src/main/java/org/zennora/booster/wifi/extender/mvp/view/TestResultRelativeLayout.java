/*
 * Drives the result screen shown after a booster or signal test. After inflation it looks up the
 * child views and wires taps on the store, signal, like-us and share controls, and the presenter
 * fills the screen through setters for the speed text, hints, ad and result type. Four nested
 * listeners run the closing animations. The update listeners interpolate the heights, margins,
 * sizes and offsets of the booster or signal page on each frame. The end listeners move that page
 * to the top of mainContainer, stretch fillView over the height that is left, and call
 * presenter.showResult. An ad stored by setFirstFacebookAd before the player reports ready is what
 * lets the video show.
 */
package org.zennora.booster.wifi.extender.mvp.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import bolts.AppUtils;

import com.GarleVan.ads.AdAdapter;
import com.GarleVan.componet.MeterView;
import com.facebook.share.internal.LikeButton;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.LikeView;
import com.facebook.share.widget.ShareButton;
import com.jaedongchicken.ytplayer.YoutubePlayerView;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.activity.SignalStrengthActivity;
import org.zennora.booster.wifi.extender.base.core.Presenter;
import org.zennora.booster.wifi.extender.base.mvp.view.BaseView;
import org.zennora.booster.wifi.extender.dialogs.ShareDialog;
import org.zennora.booster.wifi.extender.manager.AnalyticsLogger;
import org.zennora.booster.wifi.extender.mvp.presenter.TestResultPresenter;
import org.zennora.booster.wifi.extender.utils.AppConfig;
import org.zennora.booster.wifi.extender.utils.ThreadPool;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

/**
 * Child references stay null until onFinishInflate has run, so every setter and listener below
 * assumes inflation has finished.
 */
public class TestResultRelativeLayout extends RelativeLayout implements BaseView {

    private ScrollView scrollView;
    public RelativeLayout signalPage;
    public RelativeLayout boosterPage;
    public TextView resultHint;
    public LinearLayout signalResultTextContainer;
    public ImageView finishIcon;
    public TextView finishHintOne;
    public TextView finishHintTwo;
    public ImageView bottomImage;
    public MeterView meterView;
    public TextView resultValue;
    public TextView resultHintValue;
    public RelativeLayout speedSignal;
    public FrameLayout adContainer;
    /**
     * This becomes true once the first non-null ad view has been added, so later calls to
     * setFirstFacebookAd cannot replace that view.
     */
    private boolean adShown;
    private YoutubePlayerView youtubePlayerView;
    public LinearLayout videoContainer;
    private ShareButton shareButton;
    private ImageButton shareUsButton;
    private Button actionButton;
    LinearLayout mainContainer;
    public ImageView likeUsIcon;
    public LikeView likeView;
    LikeButton likeButton;
    /**
     * The presenter is assigned only through setPresenter. The store and share-us handlers read
     * its context directly, so it must be set before those are tapped. The signal and like-us
     * handlers check it for null first.
     */
    TestResultPresenter presenter;
    public View resultView;
    public FrameLayout meterContainer;
    public Animation likeUsShowAnimation;
    /**
     * The like-us handler and setType compare this with "booster" and "signal". Any other value
     * logs no like-us event and sets up no video.
     */
    String resultType;
    public TextView fillView;

    public TestResultRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        scrollView = findViewById(R.id.activity_test_result_layout_scroll_view);
        signalPage = findViewById(R.id.activity_test_result_layout_signal_page);
        boosterPage = findViewById(R.id.activity_test_result_layout_booster_page);
        resultHint = findViewById(R.id.boost_result_hint);
        signalResultTextContainer = findViewById(R.id.test_result_signal_result_text_container);
        finishIcon = findViewById(R.id.test_result_signal_result_layout_finish_icon);
        finishHintOne = findViewById(R.id.test_result_signal_result_layout_finish_hint_one);
        finishHintTwo = findViewById(R.id.test_result_signal_result_layout_finish_hint_two);
        bottomImage = findViewById(R.id.test_result_signal_result_layout_bottom_image);
        meterView = findViewById(R.id.test_result_booster_result_layout_meter);

        // The layer type is set inside a try, so any exception it raises is ignored and the
        // lookups below still run.
        try {
            meterView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } catch (Exception e) {
        }
        resultValue = findViewById(R.id.test_result_booster_result_layout_result_value);
        resultHintValue = findViewById(R.id.test_result_booster_result_layout_result_hint_value);
        speedSignal = findViewById(R.id.activity_test_result_layout_speed_signal);
        adContainer = findViewById(R.id.activity_test_result_layout_ad1);
        videoContainer = findViewById(R.id.activity_test_result_layout_video);
        mainContainer = findViewById(R.id.activity_test_result_layout_main);
        meterContainer = findViewById(R.id.test_result_booster_result_layout_meter_container);
        likeUsIcon = findViewById(R.id.activity_result_two_like_us_icon);
        likeView = findViewById(R.id.activity_result_two_like_view);
        fillView = findViewById(R.id.activity_test_result_layout_fill_view);

        // This relies on LikeView's first child being a LinearLayout whose first child is the
        // LikeButton. The casts throw ClassCastException if that nesting differs. The button is
        // kept so the like-us icon can trigger it with performClick.
        LinearLayout parent =  (LinearLayout) likeView.getChildAt(0);
        likeButton = (LikeButton) parent.getChildAt(0);
        likeView.setObjectIdAndType(AppUtils.appContext.getString(R.string.booster_facebook_homepage),
                LikeView.ObjectType.PAGE);

        youtubePlayerView = findViewById(R.id.youtube_player_view);
        shareButton = findViewById(R.id.facebook_share_button);
        shareUsButton = findViewById(R.id.share_us);

        resultView = findViewById(R.id.activity_test_result_layout_view);
        actionButton = findViewById(R.id.default_big_size_ad_layout_action);

        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open the app's page in the Google Play store
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The intent is restricted to the Play Store package and checked with
                // resolveActivity, so the link opens only there. When no activity matches, a toast
                // is shown and nothing is started.
                intent.setPackage("com.android.vending");
                intent.setData(Uri.parse(presenter.context.getString(R.string.GarleVan_source)));
                if (intent.resolveActivity(presenter.context.getPackageManager()) != null) {
                    presenter.context.startActivity(intent);
                } else {
                    ToastUtils.showToast(R.string.google_play_not_found);
                }
            }
        });

        speedSignal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a presenter the tap does nothing, not even the analytics event.
                if (presenter != null) {
                    AnalyticsLogger.getInstance().logEvent(
                            "boostresult_page_btn_optimize_signal_click");
                    SignalStrengthActivity.start(presenter.context);
                }
            }
        });

        likeUsIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // This defaults to true, so if the install check throws, the code takes the
                // installed path and clicks the LikeButton.
                boolean isInstall = true;
                try {
                    isInstall = AppUtils.isAppInstalled("com.facebook.katana", TestResultRelativeLayout.this.getContext());
                } catch (Exception e) {
                }

                // The event is logged before the branch, so both the web path and the app path
                // count the tap.
                if (TextUtils.equals(resultType, "booster")) {
                    AnalyticsLogger.getInstance().logEvent("boost_result_page_like_us_click");
                } else if (TextUtils.equals(resultType, "signal")) {
                    AnalyticsLogger.getInstance().logEvent("optimize_signal_result_page_like_us_click");
                }

                if (!isInstall) {
                    // Facebook app is missing, open the page in a browser
                    String url = AppUtils.appContext.getString(R.string.booster_facebook_homepage);
                    // On this path nothing is opened without a presenter and its context. A failed
                    // start, such as no activity for the URL, is swallowed, and the like-us views
                    // stay visible.
                    if (presenter != null) {
                        AnalyticsLogger.getInstance().logEvent(
                                "like_us_skip_web");
                        if (presenter.context != null) {
                            try {
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                presenter.context.startActivity(intent);
                            } catch (Exception e) {
                            }
                        }
                    }
                } else {
                    // The click goes to the inner LikeButton so the SDK's own like flow runs. The
                    // "save_praise" flag is written through ThreadPool.execute rather than inline,
                    // and both like-us views are then hidden.
                    likeButton.performClick();
                    AnalyticsLogger.getInstance().logEvent(
                            "like_us_skip_mobile");
                    ThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.getInstance();
                            AppConfig.getInstance().putBoolean("save_praise", true);
                        }
                    });
                    hideLikeUs();

                }
            }
        });

        shareUsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built from presenter.context, so setPresenter must have run before
                // this tap.
                new ShareDialog(presenter.context).show();
                AnalyticsLogger.getInstance().logEvent("optimize_signal_boost_result_page_share_us_click");
            }
        });

        // The animation is only loaded here; nothing in this class starts it.
        likeUsShowAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.result_like_us_show_anim);
    }

    @Override
    public void setPresenter(Presenter presenter) {
        // The cast throws ClassCastException if a presenter of any other type is passed.
        this.presenter = (TestResultPresenter) presenter;
    }

    public View getView() {
        return this;
    }

    public YoutubePlayerView getYoutubeVideoView() {
        return youtubePlayerView;
    }

    public final void hideLikeUs() {
        likeUsIcon.setVisibility(GONE);
        likeView.setVisibility(GONE);
    }

    public void setShowLikeUs(boolean shouldShowLikeUs) {
    }


    public void setSpeed(String speed) {
        resultValue.setText(speed);
    }

    public void setSpeedHint(SpannableString hint) {
        resultHintValue.setText(hint);
    }

    AdAdapter facebookAd;
    /**
     * The adapter is stored on every call, even when it is null or an ad is already shown, so the
     * onReady check in setType sees the latest value. Only the first non-null ad is inflated; it
     * replaces any children in adContainer, and the page then scrolls to the top.
     */
    public void setFirstFacebookAd(AdAdapter facebookAd) {
        this.facebookAd = facebookAd;
        if (facebookAd != null) {
            if(!adShown){
                adContainer.setVisibility(View.VISIBLE);
                adContainer.removeAllViews();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                // The ad view is built with adContainer as its parent and added with centred
                // match-parent params, so it fills the container.
                adContainer.addView(facebookAd.createView(adContainer, 1), params);
                adShown = true;
                scrollToTop();
            }
        }
    }

    public final void scrollToTop(){
        // Posting delays the scroll until queued layout work has run, so it uses the sizes just
        // set. Both this layout and the inner ScrollView are reset to 0,0.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                TestResultRelativeLayout.this.scrollTo(0, 0);
                scrollView.scrollTo(0,0);
            }
        });
    }

    public void setResultHint(CharSequence resultHintContent) {
        // Null and empty text both hide the hint; any other text is set and the hint is shown.
        if (!TextUtils.isEmpty(resultHintContent)) {
            resultHint.setText(resultHintContent);
            resultHint.setVisibility(VISIBLE);
        } else {
            resultHint.setVisibility(GONE);
        }
    }

    public void setType(String resultType) {
        this.resultType = resultType;

        // Only the "signal" type sets up the video and share button. Other types just store the
        // value for the like-us logging.
        if (TextUtils.equals(this.resultType, "signal")) {
            youtubePlayerView.setAutoPlayerHeight(getContext());
            youtubePlayerView.setWhiteBackgroundColor();
            ((Activity)getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            // Only onReady does any work; every other player callback is left empty.
            youtubePlayerView.initialize("UA0kAoMhiK4", new YoutubePlayerView.YouTubeListener() {
                @Override
                public void onReady() {
                    // The video is shown only if setFirstFacebookAd has already stored an ad when
                    // the player becomes ready. Otherwise the video container keeps its current
                    // visibility and no event is logged.
                    if(facebookAd!=null) {
                        ToastUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                videoContainer.setVisibility(VISIBLE);
                                // Stretch the fill view over the space left below the result content
                                fillView.setVisibility(VISIBLE);
                                // Example with speedSignal visible: a height of 1920 minus hint
                                // 120, speedSignal 200, ad 600 and booster page 500 gives 500 px
                                // for fillView. When speedSignal is not visible, only the hint,
                                // the ad and the signal page are subtracted.
                                int height = getMeasuredHeight();
                                LinearLayout.LayoutParams fillParams = (LinearLayout.LayoutParams) fillView.getLayoutParams();
                                if (speedSignal.getVisibility() == VISIBLE) {
                                    fillParams.height = height - resultHint.getMeasuredHeight()
                                            - speedSignal.getMeasuredHeight() - adContainer.getMeasuredHeight() - boosterPage.getMeasuredHeight();
                                } else {
                                    fillParams.height = height - resultHint.getMeasuredHeight()
                                            - adContainer.getMeasuredHeight() - signalPage.getMeasuredHeight();
                                }
                                fillView.setLayoutParams(fillParams);
                                scrollToTop();
                            }
                        });
                        // The event is logged as soon as an ad is found at ready time, before the
                        // posted layout work has run.
                        AnalyticsLogger.getInstance().logEvent(
                                "optimize_signal_boost_result_page_video_show");
                    }
                }

                @Override
                public void onApiChange(String s) {
                }

                @Override
                public void onCurrentSecond(double val) {
                }

                @Override
                public void onDuration(double val) {
                }

                @Override
                public void onPlaybackRateChange(String s) {
                }

                @Override
                public void onStateChange(YoutubePlayerView.STATE state) {
                }

                @Override
                public void onError(String s) {
                }

                @Override
                public void onPlaybackQualityChange(String s) {
                }

                @Override
                public void logs(String val) {
                }
            });
            // The share content is set only for the signal type, with an empty title and
            // description.
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse("https://www.youtube.com/watch?v=U00000Mnik0"))
                    .setContentTitle("")
                    .setContentDescription("")
                    .build();
            shareButton.setShareContent(content);
            // The SDK share button carries the content set above; this listener only logs the tap.
            shareButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsLogger.getInstance().logEvent(
                            "optimize_signal_boost_result_page_facebook_share_button_click");
                }
            });
        }
    }


    public final void hideVideo() {
        videoContainer.setVisibility(GONE);
    }

    /**
     * Finishes the booster page animation. onAnimationStart reveals speedSignal. onAnimationEnd
     * moves boosterPage to index 0 of mainContainer, sizes fillView and calls
     * presenter.showResult. Cancel and repeat do nothing, though a cancelled ValueAnimator still
     * calls onAnimationEnd afterwards.
     */
    public static final class BoosterPageEndListener implements Animator.AnimatorListener {
        private TestResultRelativeLayout layout;

        public BoosterPageEndListener(TestResultRelativeLayout layout) {
            this.layout = layout;
        }

        @Override
        public final void onAnimationCancel(Animator animator) {
        }

        @Override
        public final void onAnimationEnd(Animator animator) {
            ((ViewGroup) layout.boosterPage.getParent()).removeView(layout.boosterPage);
            layout.mainContainer.addView(layout.boosterPage, 0);
            // Stretch the fill view over the space left below the result content
            layout.fillView.setVisibility(View.VISIBLE);
            // Because onAnimationStart made speedSignal visible, the first branch applies unless
            // something has hidden it since.
            int height = layout.getMeasuredHeight();
            LinearLayout.LayoutParams fillParams = (LinearLayout.LayoutParams) layout.fillView.getLayoutParams();
            if (layout.speedSignal.getVisibility() == View.VISIBLE) {
                fillParams.height = height - layout.resultHint.getMeasuredHeight()
                        - layout.speedSignal.getMeasuredHeight()
                        - layout.adContainer.getMeasuredHeight() - layout.boosterPage.getMeasuredHeight();
            } else {
                fillParams.height = height - layout.resultHint.getMeasuredHeight()
                        - layout.adContainer.getMeasuredHeight() - layout.signalPage.getMeasuredHeight();
            }
            layout.fillView.setLayoutParams(fillParams);
            // Unlike the signal end listener, this one does not scroll to the top before showing
            // the result.
            if (layout.presenter != null) {
                layout.presenter.showResult();
            }
        }

        @Override
        public final void onAnimationRepeat(Animator animator) {
        }

        @Override
        public final void onAnimationStart(Animator animator) {
            // Showing it at the start lets it be laid out before the end listener subtracts its
            // measured height.
            layout.speedSignal.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates the signal page on each frame from the animated fraction. It shrinks the page
     * height, slides finishIcon and the result text sideways, lifts the icon and moves the text's
     * top margin. The textParams object passed in is changed in place and reapplied on every
     * frame.
     */
    public static final class SignalPageUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private TestResultRelativeLayout layout;
        private int startHeight;
        private int endHeight;
        private int iconEndX;
        private int iconStartX;
        private int iconStartY;
        private int resultEndX;
        private int resultStartX;
        private RelativeLayout.LayoutParams textParams;
        private int endTopMargin;
        private int startTopMargin;
        public SignalPageUpdateListener(TestResultRelativeLayout layout, int startHeight, int endHeight,
                                   int iconEndX, int iconStartX, int iconStartY, int resultEndX,
                                   int resultStartX, RelativeLayout.LayoutParams textParams,
                                   int endTopMargin, int startTopMargin) {
            this.layout = layout;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            this.iconEndX = iconEndX;
            this.iconStartX = iconStartX;
            this.iconStartY = iconStartY;
            this.resultEndX = resultEndX;
            this.resultStartX = resultStartX;
            this.textParams = textParams;
            this.endTopMargin = endTopMargin;
            this.startTopMargin = startTopMargin;
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator animator) {
            // remaining runs from 1 at the start to 0 at the end.
            float remaining = 1.f - animator.getAnimatedFraction();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.signalPage.getLayoutParams();
            // Height moves from startHeight to endHeight. Example: start 800, end 300, fraction 0.25
            // gives remaining 0.75, and 0.75*500+300 = 675.
            params.height = (int) (remaining * (startHeight - endHeight)) + endHeight;
            layout.signalPage.setLayoutParams(params);
            // At fraction f the icon moves by (iconEndX-iconStartX)*f; for example, start 100, end
            // 40 and f 0.5 give -30 px. Its Y offset reaches -iconStartY at the end, lifting it by
            // that amount.
            layout.finishIcon.setTranslationX((int) ((iconEndX- iconStartX)*animator.getAnimatedFraction()));
            layout.finishIcon.setTranslationY(-(int) (iconStartY*animator.getAnimatedFraction()));
            // The text slides by the same scheme as the icon, but this value is not cast to int.
            layout.signalResultTextContainer.setTranslationX((resultEndX-resultStartX)*animator.getAnimatedFraction());
            // This gives startTopMargin at fraction 0 and endTopMargin at fraction 1. Example: start
            // 10, end 40 moves the margin from 10 to 40.
            textParams.topMargin = (int)(remaining*(startTopMargin-endTopMargin))+endTopMargin;
            layout.signalResultTextContainer.setLayoutParams(textParams);
        }
    }

    /**
     * Finishes the signal page animation. It moves the page to the top of mainContainer, sizes
     * fillView, scrolls to the top and calls presenter.showResult. It never changes speedSignal,
     * so the fill formula takes whichever branch matches speedSignal's current visibility.
     */
    public static final class SignalPageEndListener implements Animator.AnimatorListener {
        private TestResultRelativeLayout layout;

        public SignalPageEndListener(TestResultRelativeLayout layout) {
            this.layout = layout;
        }

        @Override
        public final void onAnimationCancel(Animator animator) {
        }

        @Override
        public final void onAnimationEnd(Animator animator) {
            ((ViewGroup) layout.signalPage.getParent()).removeView(layout.signalPage);
            layout.mainContainer.addView(layout.signalPage, 0);
            // Stretch the fill view over the space left below the result content
            layout.fillView.setVisibility(View.VISIBLE);
            int height = layout.getMeasuredHeight();
            LinearLayout.LayoutParams fillParams = (LinearLayout.LayoutParams) layout.fillView.getLayoutParams();
            if (layout.speedSignal.getVisibility() == View.VISIBLE) {
                fillParams.height = height - layout.resultHint.getMeasuredHeight()
                        - layout.speedSignal.getMeasuredHeight()
                        - layout.adContainer.getMeasuredHeight() - layout.boosterPage.getMeasuredHeight();
            } else {
                fillParams.height = height - layout.resultHint.getMeasuredHeight()
                        - layout.adContainer.getMeasuredHeight() - layout.signalPage.getMeasuredHeight();
            }
            layout.fillView.setLayoutParams(fillParams);

            // The scroll is posted, so it runs after the new fill height has been laid out.
            layout.scrollToTop();

            if (layout.presenter != null) {
                layout.presenter.showResult();
            }
        }

        @Override
        public final void onAnimationRepeat(Animator animator) {
        }

        @Override
        public final void onAnimationStart(Animator animator) {
        }
    }

    /**
     * Updates the booster page on each frame from the animated fraction. It interpolates the page
     * height, the meter container's margins, the result text size, the meter view's size and the
     * hint's margins. meterParams and hintParams are changed in place and reapplied every frame.
     */
    public static final class BoosterPageUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private TestResultRelativeLayout layout;
        private int startHeight;
        private int endHeight;
        private RelativeLayout.LayoutParams meterParams;
        private int startLeftMargin;
        private int endLeftMargin;
        private int topMargin;
        private float startTextSize;
        private float endTextSize;
        private int startMeterHeight;
        private int endMeterHeight;
        private int startMeterWidth;
        private int endMeterWidth;
        private RelativeLayout.LayoutParams hintParams;
        private int startHintTopMargin;
        private int endHintTopMargin;
        private int startHintLeftMargin;
        private int endHintLeftMargin;
        public BoosterPageUpdateListener(TestResultRelativeLayout layout, int startHeight, int endHeight,
                                    RelativeLayout.LayoutParams meterParams, int startLeftMargin,
                                    int endLeftMargin, int topMargin, float startTextSize,
                                    float endTextSize, int startMeterHeight,
                                    int endMeterHeight, int startMeterWidth,
                                    int endMeterWidth, RelativeLayout.LayoutParams hintParams,
                                    int startHintTopMargin, int endHintTopMargin,
                                    int startHintLeftMargin, int endHintLeftMargin) {
            this.layout = layout;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            this.meterParams = meterParams;
            this.startLeftMargin = startLeftMargin;
            this.endLeftMargin = endLeftMargin;
            this.topMargin = topMargin;
            this.startTextSize = startTextSize;
            this.endTextSize = endTextSize;
            this.startMeterHeight = startMeterHeight;
            this.endMeterHeight = endMeterHeight;
            this.startMeterWidth = startMeterWidth;
            this.endMeterWidth = endMeterWidth;
            this.hintParams = hintParams;
            this.startHintTopMargin = startHintTopMargin;
            this.endHintTopMargin = endHintTopMargin;
            this.startHintLeftMargin = startHintLeftMargin;
            this.endHintLeftMargin = endHintLeftMargin;
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator animator) {
            // remaining is 1 at the start and 0 at the end, so each value below is start at fraction
            // 0 and end at fraction 1.
            float remaining = 1.f-animator.getAnimatedFraction();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.boosterPage.getLayoutParams();
            // Example: start 900, end 400, fraction 0.5 gives remaining 0.5 and a height of
            // 0.5*500+400 = 650.
            params.height = (int)(remaining*(startHeight - endHeight)) +endHeight;
            layout.boosterPage.setLayoutParams(params);

            // Width and height are set to wrap content on each frame, so the container follows the
            // meter view's interpolated size.
            meterParams.width=ViewGroup.LayoutParams.WRAP_CONTENT;
            meterParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
            meterParams.leftMargin = (int) (remaining*(startLeftMargin - endLeftMargin)) + endLeftMargin;
            // The top margin has no end value and shrinks to 0 as remaining reaches 0.
            meterParams.topMargin = (int) (remaining*topMargin);
            layout.meterContainer.setLayoutParams(meterParams);
            // Text size is in raw pixels; for example, start 120, end 60 and fraction 0.5 give 90
            // px.
            layout.resultValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, remaining*(startTextSize-endTextSize)+endTextSize);
            // The cast requires meterView to sit in a FrameLayout; otherwise it throws
            // ClassCastException.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.meterView.getLayoutParams();
            layoutParams.height = (int) (remaining*(startMeterHeight-endMeterHeight))+endMeterHeight;
            layoutParams.width = (int) (remaining*(startMeterWidth-endMeterWidth))+endMeterWidth;
            layout.meterView.setLayoutParams(layoutParams);
            // The hint's margins follow the same start-to-end scheme as the meter.
            hintParams.topMargin = (int) (remaining*(startHintTopMargin-endHintTopMargin))+endHintTopMargin;
            hintParams.leftMargin = (int) (remaining*(startHintLeftMargin-endHintLeftMargin))+endHintLeftMargin;
            layout.resultHintValue.setLayoutParams(hintParams);
        }


    }
}
