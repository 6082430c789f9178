package org.zennora.booster.wifi.extender.mvp.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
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
 * Runs a chained rocket animation, then reveals adLayout. $5 shows the circle and hops the rocket.
 * $6 grows the shadow through $8 step 0, which shakes the rocket and sets hasGone. The icon
 * animation ends with $8 step 1, which shrinks the shadow and flies the rocket off. $7 fades the
 * circle, and $10 shows adLayout.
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
    private boolean hasGone = false;

    public void setHasGone(boolean hasGone) {
        this.hasGone = hasGone;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        centerCircle = (ImageView) findViewById(R.id.activity_fast_animation_center_circle);
        rocket = (ImageView) findViewById(R.id.activity_fast_animation_rocket);
        remindShadow = (ImageView) findViewById(R.id.activity_fast_animation_remind_shadows);
        appIcon1 = (ImageView) findViewById(R.id.activity_fast_animation_app_icon1);
        appIcon2 = (ImageView) findViewById(R.id.activity_fast_animation_app_icon2);
        appIcon3 = (ImageView) findViewById(R.id.activity_fast_animation_app_icon3);
        adLayout = (LinearLayout) findViewById(R.id.activity_fast_animation_ad);

        adMainLayout = (LinearLayout) findViewById(R.id.activity_shortcut_ad_main_layout);

        findViewById(R.id.activity_shortcut_ad_hint);
        adContainer = (FrameLayout) findViewById(R.id.activity_shortcut_ad_container);
        adMediaView = (MediaView) findViewById(R.id.activity_shortcut_ad_media_view);
        adImageView = (ImageView) findViewById(R.id.activity_shortcut_ad_image_view);
        adTitle = (TextView) findViewById(R.id.activity_shortcut_ad_title);
        adDescription = (TextView) findViewById(R.id.activity_shortcut_ad_description);
        installButton = (Button) findViewById(R.id.activity_shortcut_ad_install);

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
                    ObjectAnimator icon1Animator = ObjectAnimator.ofFloat(appIcon1, "translationX",
                            -AppUtils.dpToPx(getContext(), 10)).setDuration(300);
                    icon1Animator.start();
                    ObjectAnimator icon3Animator = ObjectAnimator.ofFloat(appIcon3, "translationX",
                            AppUtils.spToPx(getContext(), 10)).setDuration(300);
                    icon3Animator.start();

                    // If the rocket is already shaking, the icons fly now. Otherwise $3 runs the
                    // same two steps after 200 ms.
                    if (hasGone) {
                        rocket.clearAnimation();
                        playIconAnimation();
                    } else {
                        ToastUtils.postDelayed(new FastAnimationRelativeLayout$3(FastAnimationRelativeLayout.this), 200);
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
                // Step 1 makes $8 shrink the shadow and then launch the rocket.
                valueAnimator.addUpdateListener(new FastAnimationRelativeLayout$8(FastAnimationRelativeLayout.this, 1, valueAnimator));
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
            installButton.setOnClickListener(new FastAnimationRelativeLayout$2(this));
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
}
