package org.zennora.booster.wifi.extender.mvp.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.AppUtils;

import com.GarleVan.ads.AdAdapter;
import com.GarleVan.facebookad.FacebookAdEntity;
import com.facebook.ads.MediaView;

import java.util.ArrayList;
import java.util.List;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.base.core.Presenter;
import org.zennora.booster.wifi.extender.base.mvp.view.BaseView;
import org.zennora.booster.wifi.extender.mvp.presenter.FastAnimationPresenter;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

/**
 * Runs a chained rocket animation, then reveals adLayout. CircleEntranceListener shows the circle
 * and hops the rocket. RocketHopEndListener grows the shadow through ShadowUpdateListener step 0,
 * which shakes the rocket and sets rocketShaking. The icon animation ends with
 * ShadowUpdateListener step 1, which shrinks the shadow and flies the rocket off.
 * RocketFlightEndListener fades the circle, and CircleFadeEndListener shows adLayout.
 */
public class FastAnimationRelativeLayout extends RelativeLayout implements BaseView {
    ImageView centerCircle;
    ImageView rocket;
    ImageView remindShadow;
    public LinearLayout adLayout;
    FastAnimationPresenter presenter;
    private ImageView appIcon1;
    private ImageView appIcon2;
    private ImageView appIcon3;
    private List<Bitmap> bitmaps = new ArrayList<>();
    private List<ImageView> appIcons = new ArrayList<>();
    private LinearLayout adMainLayout;
    private FrameLayout adContainer;
    private MediaView adMediaView;
    private ImageView adImageView;
    private TextView adTitle;
    private TextView adDescription;
    private Button installButton;

    public FastAnimationRelativeLayout(Context context) {
        super(context);
    }

    public FastAnimationRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set true once the shadow has grown and the rocket is shaking. The handler reads it to decide
     * whether the icons fly at once.
     */
    private boolean rocketShaking = false;

    public void setRocketShaking(boolean rocketShaking) {
        this.rocketShaking = rocketShaking;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        centerCircle = findViewById(R.id.activity_fast_animation_center_circle);
        rocket = findViewById(R.id.activity_fast_animation_rocket);
        remindShadow = findViewById(R.id.activity_fast_animation_remind_shadows);
        appIcon1 = findViewById(R.id.activity_fast_animation_app_icon1);
        appIcon2 = findViewById(R.id.activity_fast_animation_app_icon2);
        appIcon3 = findViewById(R.id.activity_fast_animation_app_icon3);
        adLayout = findViewById(R.id.activity_fast_animation_ad);

        adMainLayout = findViewById(R.id.activity_shortcut_ad_main_layout);

        findViewById(R.id.activity_shortcut_ad_hint);
        adContainer = findViewById(R.id.activity_shortcut_ad_container);
        adMediaView = findViewById(R.id.activity_shortcut_ad_media_view);
        adImageView = findViewById(R.id.activity_shortcut_ad_image_view);
        adTitle = findViewById(R.id.activity_shortcut_ad_title);
        adDescription = findViewById(R.id.activity_shortcut_ad_description);
        installButton = findViewById(R.id.activity_shortcut_ad_install);

        // The order is reversed on purpose: bitmaps.get(0) goes to appIcon3, get(1) to appIcon2
        // and get(2) to appIcon1.
        appIcons.add(appIcon3);
        appIcons.add(appIcon2);
        appIcons.add(appIcon1);
        // Every part starts hidden; the animation listeners make each one visible when its stage
        // begins.
        centerCircle.setVisibility(GONE);
        rocket.setVisibility(GONE);
        remindShadow.setVisibility(GONE);
        appIcon1.setVisibility(GONE);
        appIcon2.setVisibility(GONE);
        appIcon3.setVisibility(GONE);
        adLayout.setVisibility(GONE);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this view, so message
     * 0 is handled on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    for (int i = 0; i < appIcons.size(); i++) {
                        // With fewer bitmaps than icons, the remaining icons keep their current
                        // image. Bitmaps beyond the third are ignored.
                        if (bitmaps.size() > i) {
                            appIcons.get(i).setImageBitmap(bitmaps.get(i));
                        }
                    }
                    // Icons 1 and 3 tilt by -30 and 30 degrees and spread sideways before the
                    // upward flight.
                    ObjectAnimator.ofFloat(appIcon1, "rotation", 0, -30).setDuration(200).start();
                    ObjectAnimator.ofFloat(appIcon3, "rotation", 0, 30).setDuration(200).start();
                    ObjectAnimator.ofFloat(appIcon1, "translationX",
                            -AppUtils.dpToPx(getContext(), 10)).setDuration(300).start();
                    ObjectAnimator.ofFloat(appIcon3, "translationX",
                            AppUtils.spToPx(getContext(), 10)).setDuration(300).start();

                    // If the rocket is already shaking, the icons fly now. Otherwise
                    // IconFlightRunnable runs the same two steps after 200 ms.
                    if (rocketShaking) {
                        rocket.clearAnimation();
                        playIconAnimation();
                    } else {
                        ToastUtils.postDelayed(new IconFlightRunnable(FastAnimationRelativeLayout.this), 200);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each icon fades to 0 and shrinks to 0.6 while rising by the AppUtils.dpToPx value of 190. Icon 2 goes
     * straight up in 800 ms, and icons 3 and 1 drift right and left in 500 and 650 ms. The set
     * ends when the 800 ms animator ends.
     */
    final void playIconAnimation() {
        ObjectAnimator icon2TransY = ObjectAnimator.ofFloat(appIcon2, "translationY",
                -AppUtils.dpToPx(getContext(), 190)).setDuration(800);
        ObjectAnimator icon2Alpha = ObjectAnimator.ofFloat(appIcon2, "alpha", 1, 0).setDuration(800);
        ObjectAnimator icon2ScaleY = ObjectAnimator.ofFloat(appIcon2, "scaleY", 1, 0.6f).setDuration(800);
        ObjectAnimator icon2ScaleX = ObjectAnimator.ofFloat(appIcon2, "scaleX", 1, 0.6f).setDuration(800);

        ObjectAnimator icon3Alpha = ObjectAnimator.ofFloat(appIcon3, "alpha", 1, 0).setDuration(500);
        ObjectAnimator icon3ScaleY = ObjectAnimator.ofFloat(appIcon3, "scaleY", 1, 0.6f).setDuration(500);
        ObjectAnimator icon3ScaleX = ObjectAnimator.ofFloat(appIcon3, "scaleX", 1, 0.6f).setDuration(500);
        ObjectAnimator icon3TransX = ObjectAnimator.ofFloat(appIcon3, "translationX",
                AppUtils.dpToPx(getContext(), 70)).setDuration(500);
        ObjectAnimator icon3TransY = ObjectAnimator.ofFloat(appIcon3, "translationY",
                -AppUtils.dpToPx(getContext(), 190)).setDuration(500);

        ObjectAnimator icon1Alpha = ObjectAnimator.ofFloat(appIcon1, "alpha", 1, 0).setDuration(650);
        ObjectAnimator icon1ScaleY = ObjectAnimator.ofFloat(appIcon1, "scaleY", 1, 0.6f).setDuration(650);
        ObjectAnimator icon1ScaleX = ObjectAnimator.ofFloat(appIcon1, "scaleX", 1, 0.6f).setDuration(650);
        ObjectAnimator icon1TransX = ObjectAnimator.ofFloat(appIcon1, "translationX",
                -AppUtils.dpToPx(getContext(), 70)).setDuration(650);
        ObjectAnimator icon1TransY = ObjectAnimator.ofFloat(appIcon1, "translationY",
                -AppUtils.dpToPx(getContext(), 190)).setDuration(650);
        AnimatorSet iconAnimatorSet = new AnimatorSet();
        // An interpolator on the set applies to every child; each child keeps its own duration
        // because the set has none.
        iconAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        iconAnimatorSet.playTogether(icon2TransY, icon2Alpha, icon2ScaleY, icon2ScaleX,
                icon3Alpha, icon3ScaleY, icon3ScaleX, icon3TransX, icon3TransY,
                icon1Alpha, icon1ScaleY, icon1ScaleX, icon1TransX, icon1TransY);
        iconAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationStart(final Animator animation) {
                appIcon3.setVisibility(VISIBLE);
                appIcon2.setVisibility(VISIBLE);
                appIcon1.setVisibility(VISIBLE);
            }

            @Override
            public final void onAnimationEnd(final Animator animation) {
                // shrink the shadow again, then the rocket flies off
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1f);
                // Step 1 makes ShadowUpdateListener shrink the shadow and then launch the rocket.
                valueAnimator.addUpdateListener(new ShadowUpdateListener(FastAnimationRelativeLayout.this, 1, valueAnimator));
                valueAnimator.setDuration(500);
                valueAnimator.start();
            }

            @Override
            public final void onAnimationCancel(final Animator animation) {

            }

            @Override
            public final void onAnimationRepeat(final Animator animation) {
            }
        });
        iconAnimatorSet.start();
    }

    @Override
    public void setPresenter(Presenter basePresenter) {
        presenter = (FastAnimationPresenter) basePresenter;
    }

    public View getView() {
        return this;
    }

    /**
     * Facebook ads bind into the prebuilt media and title views. Other ads build their own view,
     * added to the container at a fixed size from AppUtils.dpToPx with 340 and 300. A null ad shows the
     * built-in recommendation with an install button.
     */
    public void setAdEntity(AdAdapter ad) {
        if (ad != null) {
            if (ad instanceof FacebookAdEntity) {
                adMainLayout.setVisibility(VISIBLE);
                adContainer.setVisibility(GONE);
                adImageView.setVisibility(GONE);
                adMediaView.setVisibility(VISIBLE);
                ad.unbindView(adMainLayout);
                ad.bindView(adMediaView);
                ad.bindTitle(adTitle);
                ad.unbindTitle(adDescription);
            } else {
                adMainLayout.setVisibility(GONE);
                adContainer.setVisibility(VISIBLE);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)AppUtils.dpToPx(getContext(), 340),
                        (int)AppUtils.dpToPx(getContext(), 300));
                params.gravity = Gravity.CENTER;
                adContainer.addView(ad.createView(adContainer, 3), params);
            }
        } else {
            adImageView.setVisibility(VISIBLE);
            adMediaView.setVisibility(GONE);
            adImageView.setImageResource(R.drawable.wifi_you_introduce);
            adTitle.setText(AppUtils.appContext.getString(R.string.recommend_app_name));
            adDescription.setText(AppUtils.appContext.getString(R.string.content_introduce));
            installButton.setOnClickListener(new InstallClickListener(this));
        }
    }

    /**
     * The list is stored, not copied, and the icons update later when the handler processes
     * message 0, even when this is called on the handler's own thread.
     */
    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
        Message msg = handler.obtainMessage();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    /**
     * Install button for the built-in recommendation. It opens the Play Store page and then closes the
     * screen whether or not the store was found. It does nothing while no presenter is set.
     */
    static final class InstallClickListener implements View.OnClickListener {
        private FastAnimationRelativeLayout layout;

        InstallClickListener(final FastAnimationRelativeLayout layout) {
            this.layout = layout;
        }

        @Override
        public final void onClick(final View v) {
            if (this.layout.presenter != null) {
                FastAnimationPresenter animationPresenter = this.layout.presenter;
                // open the recommended app in Google Play, then close the screen
                Intent playIntent = new Intent(Intent.ACTION_VIEW);
                playIntent.setPackage("com.android.vending");
                playIntent.setData(Uri.parse(animationPresenter.context.getString(R.string.GarleVan_source)));
                // Without the resolve check, startActivity would throw when nothing can handle the
                // Play Store intent.
                if (playIntent.resolveActivity(animationPresenter.context.getPackageManager()) != null) {
                    animationPresenter.context.startActivity(playIntent);
                } else {
                    ToastUtils.showToast(R.string.google_play_not_found);
                }
                FastAnimationRelativeLayout view = animationPresenter.view.get();
                if (view != null) {
                    // The screen closes only while the presenter's view reference still holds the view.
                    AppUtils.getActivity(view).finish();
                }
            }
        }
    }

    /**
     * Delayed path taken by the handler while rocketShaking is still false. It runs the same two
     * steps as the immediate path.
     */
    static final class IconFlightRunnable implements Runnable {
        private FastAnimationRelativeLayout layout;

        IconFlightRunnable(final FastAnimationRelativeLayout layout) {
            this.layout = layout;
        }

        @Override
        public final void run() {
            this.layout.rocket.clearAnimation();
            this.layout.playIconAnimation();
        }
    }

    /**
     * Grows the center circle from the AppUtils.dpToPx value of 100 to that of 200. For example, fraction 0.25
     * passes 125. Width and height always match, so the circle keeps equal sides.
     */
    public static final class CircleGrowListener implements ValueAnimator.AnimatorUpdateListener {

        private FastAnimationRelativeLayout layout;
        private ValueAnimator animator;

        public CircleGrowListener(FastAnimationRelativeLayout layout, ValueAnimator animator) {
            this.layout = layout;
            this.animator = animator;
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
            float growthDp = 100.0F * this.animator.getAnimatedFraction();
            ViewGroup.LayoutParams layoutParams = this.layout.centerCircle.getLayoutParams();
            layoutParams.width = (int) AppUtils.dpToPx(this.layout.getContext(), growthDp + 100);
            layoutParams.height = (int) AppUtils.dpToPx(this.layout.getContext(), growthDp + 100);
            this.layout.centerCircle.setLayoutParams(layoutParams);
        }
    }

    /**
     * Entrance listener for the center circle. It makes the circle visible when it starts and, when it
     * ends, shows the rocket and hops it up and right by the AppUtils.dpToPx value of 35 in 200 ms.
     * RocketHopEndListener continues the chain.
     */
    public static final class CircleEntranceListener implements Animator.AnimatorListener {

        private FastAnimationRelativeLayout layout;

        public CircleEntranceListener(FastAnimationRelativeLayout layout) {
            this.layout = layout;
        }

        @Override
        public final void onAnimationStart(Animator animator) {
            this.layout.centerCircle.setVisibility(View.VISIBLE);
        }

        @Override
        public final void onAnimationEnd(Animator animation) {
            this.layout.rocket.setVisibility(View.VISIBLE);
            // first short hop of the rocket
            AnimatorSet rocketMoveSet = new AnimatorSet();
            rocketMoveSet.playTogether(ObjectAnimator.ofFloat(this.layout.rocket, "translationY",
                    -AppUtils.dpToPx(this.layout.getContext(), 35)), ObjectAnimator.ofFloat(this.layout.rocket,
                    "translationX", AppUtils.dpToPx(this.layout.getContext(), 35)));
            rocketMoveSet.addListener(new RocketHopEndListener(this.layout));
            rocketMoveSet.setDuration(200);
            rocketMoveSet.start();
        }

        @Override
        public final void onAnimationCancel(Animator animator) {
        }

        @Override
        public final void onAnimationRepeat(Animator animator) {
        }
    }

    /**
     * After the rocket's first hop, starts a 500 ms run from 0 to 1. ShadowUpdateListener with step 0
     * uses it to grow the shadow and then shake the rocket.
     */
    static final class RocketHopEndListener implements Animator.AnimatorListener {
        private FastAnimationRelativeLayout layout;

        RocketHopEndListener(FastAnimationRelativeLayout layout) {
            this.layout = layout;
        }

        @Override
        public final void onAnimationStart(final Animator animation) {
        }

        @Override
        public final void onAnimationEnd(final Animator animation) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1f);
            valueAnimator.addUpdateListener(new ShadowUpdateListener(this.layout, 0, valueAnimator));
            valueAnimator.setDuration(500);
            valueAnimator.start();
        }

        @Override
        public final void onAnimationCancel(final Animator animation) {
        }

        @Override
        public final void onAnimationRepeat(final Animator animation) {
        }
    }

    /**
     * After the rocket's 250 flight, fades the center circle to 0 while scaling it to 0.2 over 350 ms,
     * and hides the rocket at once. CircleFadeEndListener then hides the circle and shows the ad layout.
     */
    static final class RocketFlightEndListener implements Animator.AnimatorListener {
        private FastAnimationRelativeLayout layout;

        RocketFlightEndListener(final FastAnimationRelativeLayout layout) {
            this.layout = layout;
        }

        @Override
        public final void onAnimationStart(final Animator animation) {
        }

        @Override
        public final void onAnimationEnd(final Animator animation) {
            ObjectAnimator centerAlpha = ObjectAnimator.ofFloat(this.layout.centerCircle, "alpha", 1.0f, 0.0f);
            ObjectAnimator centerScaleX = ObjectAnimator.ofFloat(this.layout.centerCircle, "scaleX", 1.0f, 0.2f);
            ObjectAnimator centerScaleY = ObjectAnimator.ofFloat(this.layout.centerCircle, "scaleY", 1.0f, 0.2f);
            AnimatorSet centerAnimatorSet = new AnimatorSet();
            centerAnimatorSet.playTogether(centerAlpha, centerScaleX, centerScaleY);
            centerAnimatorSet.setDuration(350);
            centerAnimatorSet.start();
            centerAnimatorSet.addListener(new CircleFadeEndListener(this.layout));
            this.layout.rocket.setVisibility(View.GONE);
        }

        @Override
        public final void onAnimationCancel(final Animator animation) {
        }

        @Override
        public final void onAnimationRepeat(final Animator animation) {
        }
    }

    /**
     * Sets the rocket shadow's height from a 0-to-1 animator. When step 0 ends, the rocket shakes and
     * rocketShaking lets the icons fly. When any other step ends, the rocket flies up and right by the AppUtils.dpToPx
     * value of 250 for 300 ms, and RocketFlightEndListener takes over.
     */
    static final class ShadowUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        final FastAnimationRelativeLayout layout;
        private int step;
        private ValueAnimator animator;

        ShadowUpdateListener(final FastAnimationRelativeLayout layout, final int step, final ValueAnimator animator) {
            this.layout = layout;
            this.step = step;
            this.animator = animator;
            // Added once, before the animator starts, so its start callback is seen as well.
            if (this.step == 0) {
                this.animator.addListener(new Animator.AnimatorListener() {

                    @Override
                    public final void onAnimationStart(final Animator animation) {
                        layout.remindShadow.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public final void onAnimationEnd(final Animator animation) {
                        layout.rocket.startAnimation(AnimationUtils.loadAnimation(layout.getContext(), R.anim.shake));
                        layout.setRocketShaking(true);
                    }

                    @Override
                    public final void onAnimationCancel(final Animator animation) {
                    }

                    @Override
                    public final void onAnimationRepeat(final Animator animation) {
                    }
                });
            } else {
                this.animator.addListener(new Animator.AnimatorListener() {

                    @Override
                    public final void onAnimationStart(final Animator animation) {
                    }

                    @Override
                    public final void onAnimationEnd(final Animator animation) {
                        AnimatorSet rocketMoveSet = new AnimatorSet();
                        rocketMoveSet.playTogether(ObjectAnimator.ofFloat(layout.rocket, "translationY",
                                -AppUtils.dpToPx(layout.getContext(), 250)), ObjectAnimator.ofFloat(layout.rocket,
                                "translationX", AppUtils.dpToPx(layout.getContext(), 250)));
                        rocketMoveSet.addListener(new RocketFlightEndListener(layout));
                        rocketMoveSet.setDuration(300);
                        rocketMoveSet.start();
                    }

                    @Override
                    public final void onAnimationCancel(final Animator animation) {
                    }

                    @Override
                    public final void onAnimationRepeat(final Animator animation) {
                    }
                });
            }
        }

        // step 0 grows the shadow under the rocket, any other step shrinks it and sends the rocket off
        @Override
        public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
            float fraction;
            if (this.step == 0) {
                // Reads the animator captured in the constructor. Both callers pass the same animator
                // they register this listener on.
                fraction = this.animator.getAnimatedFraction();
            } else {
                // The fraction is inverted so the shadow shrinks from full height to 0. For example,
                // 0.25 of the way through gives 0.75.
                fraction = 1.0f - this.animator.getAnimatedFraction();
            }
            ViewGroup.LayoutParams remindShadowParams = this.layout.remindShadow.getLayoutParams();
            // For example, fraction 0.5 passes 125 to AppUtils.dpToPx, and the result is truncated to an int.
            remindShadowParams.height = (int) AppUtils.dpToPx(this.layout.getContext(), fraction * 250);
            this.layout.remindShadow.setLayoutParams(remindShadowParams);
        }
    }

    /**
     * Last link of the chain: after the center circle has faded out in RocketFlightEndListener, the
     * circle is hidden and the ad layout shown.
     */
    static final class CircleFadeEndListener implements Animator.AnimatorListener {
        private FastAnimationRelativeLayout layout;

        CircleFadeEndListener(final FastAnimationRelativeLayout layout) {
            this.layout = layout;
        }

        @Override
        public final void onAnimationStart(final Animator animation) {
        }

        @Override
        public final void onAnimationEnd(final Animator animation) {
            this.layout.centerCircle.setVisibility(View.GONE);
            this.layout.adLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public final void onAnimationCancel(final Animator animation) {
        }

        @Override
        public final void onAnimationRepeat(final Animator animation) {
        }
    }
}
