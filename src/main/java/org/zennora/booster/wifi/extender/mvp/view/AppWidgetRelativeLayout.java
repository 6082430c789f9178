/*
 * Plays a multi-stage result screen: a spinning windmill, then flying app icons, then an ad card.
 * After inflation it looks up its children, builds the pop and spin animation sets and shows a
 * bundled default ad. setBitmaps stores the icons and sends message 0; the handler waits for the
 * windmill's spin, then the static steps chain through listener classes: shrinkWindmill,
 * spreadIcons, showWhiteLine, showCurtain, showCleanIcons and flyNextCleanIcon, ending in
 * showResult. All of these steps share the bitmaps list, which showCleanIcons drains as it fills
 * the icon slots.
 */
package org.zennora.booster.wifi.extender.mvp.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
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
import org.zennora.booster.wifi.extender.manager.AnalyticsLogger;
import org.zennora.booster.wifi.extender.mvp.presenter.ShortcutResultPresenter;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

public class AppWidgetRelativeLayout extends RelativeLayout implements BaseView {

    /**
     * BackgroundEndListener reads bgImage, windmillImage and rotateAnimations directly, and the
     * handler reads windmillImage's animation.
     */
    public ImageView bgImage;
    public AnimationSet scaleAnimations;
    public AnimationSet rotateAnimations;
    public ImageView windmillImage;
    public LinearLayout adLayout;

    //AD的View贴在这个View中
    private FrameLayout adContainer;
    //FB广告是贴在这个View里的
    private LinearLayout adMainLayout;
    private TextView adHint;
    private TextView adTitle;
    private TextView adDescription;
    private ImageView adImageView;
    private MediaView mediaView;
    private Button installButton;
    /**
     * Container that shrinkWindmill scales down and WindmillShrinkEndListener then hides; it is
     * separate from windmillImage, which carries the spin.
     */
    FrameLayout windmillLayout;

    /**
     * The two icons that spreadIcons slides outward; showResult hides them again.
     */
    ImageView iconLeft;
    ImageView iconRight;
    View whiteLine;
    View curtain;
    /**
     * Holds the four clean icon slots; flyNextCleanIcon hides it once both the slots and the
     * bitmaps run out.
     */
    LinearLayout cleanContainer;
    private ImageView cleanIcon1;
    private ImageView cleanIcon2;
    private ImageView cleanIcon3;
    private ImageView cleanIcon4;

    /**
     * Set by setPresenter; while it is null, the default ad's install button does nothing.
     */
    ShortcutResultPresenter presenter;


    /**
     * Only the XML inflation constructor exists, so child views can't be looked up until
     * onFinishInflate, once the inflater has added them.
     */
    public AppWidgetRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs after the children are inflated, so findViewById reaches them here. showDefaultAd has
     * to come last because it uses adImageView, mediaView, adTitle, adDescription and
     * installButton, all looked up above.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        windmillLayout = findViewById(R.id.activity_shortcut_windmill_layout);
        bgImage = findViewById(R.id.activity_shortcut_bg);
        windmillImage = findViewById(R.id.activity_shortcut_windmill);
        adLayout = findViewById(R.id.activity_shortcut_ad);
        findViewById(R.id.activity_shortcut_main_layout);
        adContainer = findViewById(R.id.activity_shortcut_ad_container);

        //AD 对象
        adMainLayout = findViewById(R.id.activity_shortcut_ad_main_layout);
        adHint = findViewById(R.id.activity_shortcut_ad_hint);
        adTitle = findViewById(R.id.activity_shortcut_ad_title);
        adDescription = findViewById(R.id.activity_shortcut_ad_description);
        mediaView = findViewById(R.id.activity_shortcut_ad_media_view);
        adImageView = findViewById(R.id.activity_shortcut_ad_image_view);
        installButton = findViewById(R.id.activity_shortcut_ad_install);

        iconLeft = findViewById(R.id.activity_shortcut_icon_left);
        iconRight = findViewById(R.id.activity_shortcut_icon_right);
        whiteLine = findViewById(R.id.activity_shortcut_white_line);
        curtain = findViewById(R.id.activity_shortcut_curtain);
        cleanContainer = findViewById(R.id.activity_shortcut_clean_container);
        cleanIcon1 = findViewById(R.id.activity_shortcut_clean_icon1);
        cleanIcon2 = findViewById(R.id.activity_shortcut_clean_icon2);
        cleanIcon3 = findViewById(R.id.activity_shortcut_clean_icon3);
        cleanIcon4 = findViewById(R.id.activity_shortcut_clean_icon4);



        // The three scales have no start offsets, so the set starts them together, and passing
        // true makes them share one interpolator.
        scaleAnimations = new AnimationSet(true);
        // Pivot 0.5 and 0.5 relative to the view keeps the growth centred on the view.
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(0,1.2f,0,1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation1.setDuration(300);
        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.2f,1.10f,1.2f,1.10f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation2.setDuration(100);
        ScaleAnimation scaleAnimation3 = new ScaleAnimation(1.2f,1,1.2f,1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation3.setDuration(20);
        scaleAnimations.addAnimation(scaleAnimation1);
        scaleAnimations.addAnimation(scaleAnimation2);
        scaleAnimations.addAnimation(scaleAnimation3);

        // BackgroundEndListener starts this set on windmillImage: a 300 ms pop from zero size to
        // full size together with the endless spin.
        rotateAnimations = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0,1,0,1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(300);
        // This spins 359 rather than 360 degrees, so the restart frame doesn't repeat the angle it
        // just ended on. The INFINITE repeat count keeps it spinning until cleared.
        RotateAnimation rotateAnimation = new RotateAnimation(0,359,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setDuration(900);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
        rotateAnimations.addAnimation(scaleAnimation);
        rotateAnimations.addAnimation(rotateAnimation);
        showDefaultAd();
    }

    /**
     * The cast has no check, so any presenter other than ShortcutResultPresenter throws
     * ClassCastException here.
     */
    @Override
    public void setPresenter(Presenter presenter) {
        this.presenter = (ShortcutResultPresenter) presenter;
    }

    /**
     * TextUtils.isEmpty covers both null and empty text, and either leaves the current hint
     * unchanged.
     */
    public void setHintInfo(CharSequence charSequence){
        if (!TextUtils.isEmpty(charSequence)){
            adHint.setText(charSequence);
        }
    }

    /**
     * Picks the layout by ad kind. A FacebookAdEntity is bound into the fixed card views, any
     * other adapter builds its own view inside adContainer, and null falls back to the bundled
     * default card.
     */
    public void setAdEntity(AdAdapter adAdapter){
        if (adAdapter!=null){
            if (adAdapter instanceof FacebookAdEntity) {
                // Facebook ads show in the media view, so the static adImageView is hidden and
                // adContainer is collapsed.
                adMainLayout.setVisibility(VISIBLE);
                adContainer.setVisibility(GONE);
                adImageView.setVisibility(GONE);
                mediaView.setVisibility(VISIBLE);
                adAdapter.unbindView(adMainLayout);
                adAdapter.bindView(mediaView);
                adAdapter.bindTitle(adTitle);
                adAdapter.unbindTitle(adDescription);
            } else {
                adMainLayout.setVisibility(GONE);
                adContainer.setVisibility(VISIBLE);
                // Other ads get a centred box of 340 by 300 dp, converted to pixels for the
                // current display.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) AppUtils.dpToPx(getContext(), 340f), (int) AppUtils.dpToPx(getContext(), 300f));
                layoutParams.gravity = Gravity.CENTER;
                View view = adAdapter.createView(adContainer, 3);
                adContainer.addView(view, layoutParams);
            }
        } else {
            showDefaultAd();
        }
    }


    /**
     * Fills the card with a bundled image and texts from the app's resources, and makes the
     * install button open a store page taken from the GarleVan_source string.
     */
    private void showDefaultAd(){
        adImageView.setVisibility(VISIBLE);
        mediaView.setVisibility(GONE);
        adImageView.setImageResource(R.drawable.wifi_you_introduce);
        adTitle.setText(AppUtils.appContext.getString(R.string.recommend_app_name));
        adDescription.setText(AppUtils.appContext.getString(R.string.content_introduce));
        installButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (presenter!=null){
                    ShortcutResultPresenter currentPresenter = presenter;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // setPackage limits the VIEW intent to the Play Store app. When that app is
                    // missing, resolveActivity returns null and only a toast is shown.
                    intent.setPackage("com.android.vending");
                    intent.setData(Uri.parse(currentPresenter.context.getString(R.string.GarleVan_source)));
                    if (intent.resolveActivity(currentPresenter.context.getPackageManager()) != null) {
                        currentPresenter.context.startActivity(intent);
                    } else {
                        ToastUtils.showToast(R.string.google_play_not_found);
                    }
                    // Closes the host activity whether or not the store opened, as long as
                    // presenter.view.get() still returns a layout.
                    AppWidgetRelativeLayout layout = currentPresenter.view.get();
                    if (layout != null) {
                        AppUtils.getActivity(layout).finish();
                    }
                }
            }
        });
    }

    public View getView() {
        return this;
    }
    //扇子的动画
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is the only one handled, and setBitmaps is what sends it.
            if (msg.what == 0){
                // The windmill shrinks only once its own spin has started; until then, look again
                // 200 ms later.
                Animation spin = windmillImage.getAnimation();
                if (spin != null && spin.hasStarted()) {
                    shrinkWindmill(AppWidgetRelativeLayout.this);
                } else {
                    sendEmptyMessageDelayed(0, 200);
                }
            }
        }
    };

    /**
     * Stores the caller's list itself, not a copy, so showCleanIcons removes entries from that
     * same list. With a null or empty list, WindmillShrinkEndListener skips the icons and goes
     * straight to showResult.
     */
    public void setBitmaps(List<Bitmap> bitmaps){
        this.bitmaps = bitmaps;
        Message message = handler.obtainMessage();
        message.what = 0;
        handler.sendMessage(message);
    }


    /**
     * Fills up to four slots from the front of bitmaps, removing each bitmap it uses, and hides
     * any slot left without one. Example: with 6 bitmaps, the first pass fills 4 slots and leaves
     * 2; the second pass fills 2, hides 2 and leaves none, so flyNextCleanIcon then calls
     * showResult.
     */
    final void showCleanIcons(){
        cleanContainer.setVisibility(VISIBLE);
        final List<View> views = new ArrayList<>();
        views.add(cleanIcon1);
        views.add(cleanIcon2);
        views.add(cleanIcon3);
        views.add(cleanIcon4);
        for (int i = 0; i < views.size(); i++) {
            // This is checked on every pass through the loop because removing bitmaps shrinks the
            // list.
            if (!AppUtils.isEmpty(bitmaps)){
                views.get(i).clearAnimation();
                views.get(i).setVisibility(VISIBLE);
                try{
                    ((ImageView)views.get(i)).setImageBitmap(bitmaps.get(0));
                    bitmaps.remove(0);
                    views.get(i).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake));
                } catch (Exception e){
                    views.clear();
                    bitmaps.clear();
                    break;
                }
            } else {
                views.get(i).setVisibility(INVISIBLE);
            }
        }
        // Posted on cleanIcon1 so it runs on the UI thread, giving the shake animations 300 ms
        // before the flights begin.
        cleanIcon1.postDelayed(new Runnable() {
            @Override
            public void run() {
                flyNextCleanIcon(AppWidgetRelativeLayout.this, views);
            }
        },300);
    }

    /**
     * Final stage: logs the result event, hides the transition pieces and bounces the ad card in
     * from zero scale and zero alpha over one second.
     */
    final void showResult(){
        AnalyticsLogger.getInstance();
        AnalyticsLogger.logEvent("widget_wifi_boost_result_show");
        adLayout.setVisibility(VISIBLE);
        iconLeft.setVisibility(GONE);
        iconRight.setVisibility(GONE);
        curtain.setVisibility(GONE);
        whiteLine.setVisibility(GONE);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(adLayout,"alpha",0,1);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(adLayout,"scaleX",0,1);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(adLayout,"scaleY",0,1);
        AnimatorSet animatorSet = new AnimatorSet();
        // An interpolator set on the AnimatorSet applies to every child animator, so the alpha and
        // both scales bounce in step.
        animatorSet.setInterpolator(new BounceInterpolator());
        animatorSet.playTogether(animator1,animator2,animator3);
        animatorSet.setDuration(1000);
        animatorSet.start();
    }

    /**
     * Clears the view animation on windmillLayout, then scales it to 20% on both axes over 400 ms.
     * When that ends, WindmillShrinkEndListener picks the next step.
     */
    static void shrinkWindmill(AppWidgetRelativeLayout layout){
        layout.windmillLayout.clearAnimation();
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(layout.windmillLayout,"scaleX",1,0.2f),ObjectAnimator.ofFloat(layout.windmillLayout,"scaleY",1,0.2f));
        animatorSet.setDuration(400);
        animatorSet.addListener(new WindmillShrinkEndListener(layout));
        animatorSet.start();
    }

    /**
     * Each icon travels half of (width minus 60 dp) in the opposite direction. Example: a 1080 px
     * layout at density 3 gives (1080 - 180) / 2 = 450 px, so the left icon ends at -450 and the
     * right at +450. Only the left animator carries the listener that starts the white line.
     */
    static void spreadIcons(AppWidgetRelativeLayout layout){
        layout.iconLeft.setVisibility(VISIBLE);
        layout.iconRight.setVisibility(VISIBLE);
        ObjectAnimator animatorLeft = ObjectAnimator.ofFloat(layout.iconLeft,"translationX",0,-(layout.getWidth()-AppUtils.dpToPx(layout.getContext(),60f))/2f);
        ObjectAnimator animatorRight = ObjectAnimator.ofFloat(layout.iconRight,"translationX",0,(layout.getWidth()-AppUtils.dpToPx(layout.getContext(),60f))/2f);
        animatorLeft.setDuration(500);
        animatorRight.setDuration(500);
        animatorLeft.addUpdateListener(new IconSpreadUpdateListener(layout));
        animatorLeft.start();
        animatorRight.start();
    }

    /**
     * Stretches the line from a quarter of its width to full width over 300 ms.
     * WhiteLineUpdateListener starts the curtain near the end of that stretch.
     */
    static void showWhiteLine(AppWidgetRelativeLayout layout){
        layout.whiteLine.setVisibility(VISIBLE);
        ViewGroup.LayoutParams params = layout.whiteLine.getLayoutParams();
        // With no layout params yet, this falls back to full width (MATCH_PARENT) and a thin
        // height. The width is then overwritten anyway.
        if (params == null){
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int) AppUtils.dpToPx(layout.getContext(),2f));
        }
        // This uses the same width minus 60 dp as spreadIcons. Example: 1080 px at density 3 gives
        // 1080 - 180 = 900 px.
        params.width = (int) (layout.getWidth()-AppUtils.dpToPx(layout.getContext(),60f));
        layout.whiteLine.setLayoutParams(params);
        ObjectAnimator whiteLineAnimator = ObjectAnimator.ofFloat(layout.whiteLine,"scaleX",0.25f,1);
        whiteLineAnimator.setDuration(300);
        whiteLineAnimator.addUpdateListener(new WhiteLineUpdateListener(layout));
        whiteLineAnimator.start();
    }

    static void showCurtain(AppWidgetRelativeLayout layout){
        layout.curtain.setVisibility(VISIBLE);
        ViewGroup.LayoutParams params = layout.curtain.getLayoutParams();
        // As in showWhiteLine, missing layout params fall back to a full-width, 2 dp high value
        // before the width is set.
        if (params == null){
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int) AppUtils.dpToPx(layout.getContext(),2f));
        }
        params.width = (int) (layout.getWidth()-AppUtils.dpToPx(layout.getContext(),60f));
        layout.curtain.setLayoutParams(params);
        ObjectAnimator curtainAnimator = ObjectAnimator.ofFloat(layout.curtain,"alpha",0,1);
        curtainAnimator.setDuration(150);
        // CurtainEndListener calls showCleanIcons once the 150 ms fade-in is over.
        curtainAnimator.addListener(new CurtainEndListener(layout));
        curtainAnimator.start();
    }

    // Flies the next remaining clean icon to the center; when none are left, shows more icons or the result
    static void flyNextCleanIcon(AppWidgetRelativeLayout layout, List<View> views){
        if (AppUtils.isEmpty(views)){
            if (AppUtils.isEmpty(layout.bitmaps)){
                layout.cleanContainer.setVisibility(INVISIBLE);
                layout.showResult();
            } else {
                layout.showCleanIcons();
            }
        } else if (!AppUtils.isEmpty(views)) {
            // Takes the first view off the shared list. CleanIconFlyListener calls back into this
            // method when that flight ends, so the icons fly one at a time in list order.
            View view = views.get(0);
            views.remove(0);
            view.clearAnimation();
            AlphaAnimation alphaAnimation = new AlphaAnimation(1,0);
            // The X offset moves the icon's left edge to the horizontal centre, and the Y offset
            // drops it by half the layout height. Example: width 1080 and icon left 100 give dx =
            // 540 - 100 = 440.
            TranslateAnimation translateAnimation = new TranslateAnimation(0,
                    layout.getMeasuredWidth()/2-view.getLeft(),
                    0,
                    layout.getMeasuredHeight()/2);
            // Both animations take the 300 ms set duration, so the icon fades out while it moves.
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setDuration(300);
            animationSet.addAnimation(alphaAnimation);
            animationSet.addAnimation(translateAnimation);
            animationSet.setAnimationListener(new CleanIconFlyListener(layout, view, views));
            view.startAnimation(animationSet);
        }
    }

    /**
     * Shared by the handler, StartShrinkListener, WindmillShrinkEndListener and the icon steps; it
     * stays null until it is assigned.
     */
    List<Bitmap> bitmaps;
}
