/*
 * Boost screen view that lists apps, shows the speed their cleanup is estimated to add, and starts
 * the boost once permissions allow. A BoostPresenter given through setPresenter drives it. Most
 * work reads and writes that presenter's fields and reaches back to this view through the
 * presenter's view reference. onFinishInflate binds the child views and installs three handlers.
 * The boost button checks permissions and then either resumes the boost or opens a permission
 * dialog. Touches on the scroll view pause or stop the presenter unless scrollLocked is set, and
 * the item-into animation shows the button when it ends. updateBoostInfo computes memory and speed
 * figures, fills the list and may show a continue dialog.
 */
package org.zennora.booster.wifi.extender.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.AppUtils;

import com.GarleVan.componet.MeterView;

import java.util.ArrayList;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.activity.SlidingActivity;
import org.zennora.booster.wifi.extender.base.core.Presenter;
import org.zennora.booster.wifi.extender.base.mvp.view.BaseView;
import org.zennora.booster.wifi.extender.dialogs.CleanPermissionDialog;
import org.zennora.booster.wifi.extender.dialogs.ConfirmDialog;
import org.zennora.booster.wifi.extender.dialogs.ConfirmDialogCancelListener;
import org.zennora.booster.wifi.extender.dialogs.ConfirmDialogDismissListener;
import org.zennora.booster.wifi.extender.dialogs.ConfirmDialogNegativeListener;
import org.zennora.booster.wifi.extender.dialogs.ConfirmDialogPositiveListener;
import org.zennora.booster.wifi.extender.dialogs.MarshmallowPermissionDialog;
import org.zennora.booster.wifi.extender.manager.AnalyticsLogger;
import org.zennora.booster.wifi.extender.manager.WifiStateManager;
import org.zennora.booster.wifi.extender.mvp.a.adapter.CleanAppAdapter;
import org.zennora.booster.wifi.extender.mvp.a.adapter.CleanItemAnimator;
import org.zennora.booster.wifi.extender.mvp.presenter.AccessibilityListener;
import org.zennora.booster.wifi.extender.mvp.presenter.CancelListener;
import org.zennora.booster.wifi.extender.mvp.presenter.NextTimeListener;
import org.zennora.booster.wifi.extender.mvp.presenter.NextTimeDialogListener;
import org.zennora.booster.wifi.extender.mvp.presenter.OverlayListener;
import org.zennora.booster.wifi.extender.mvp.presenter.CancelPauseListener;
import org.zennora.booster.wifi.extender.mvp.presenter.TestAgainClickListener;
import org.zennora.booster.wifi.extender.mvp.presenter.ContinueClickListener;
import org.zennora.booster.wifi.extender.mvp.presenter.LetsDoItListener;
import org.zennora.booster.wifi.extender.mvp.presenter.BoostPresenter;
import org.zennora.booster.wifi.extender.mvp.presenter.PausePreferenceRunnable;
import org.zennora.booster.wifi.extender.mvp.model.pojo.AppInfo;
import org.zennora.booster.wifi.extender.service.ProcessKillService;
import org.zennora.booster.wifi.extender.utils.ThreadPool;
import org.zennora.booster.wifi.extender.view.MoveScrollView;

public class BoostFrameLayout extends FrameLayout implements BaseView {
    private TextView totalSpeedText;
    private RecyclerView cleanRecyclerView;
    private LinearLayout totalSpeedLayout;
    private Button boostButton;
    /**
     * animationContainer, animationIcon and animationText are public so listeners in this package,
     * such as MarginUpdateListener and AnimatorStartListener, can move the container and show the
     * text directly.
     */
    public FrameLayout animationContainer;
    public ImageView animationIcon;
    public TextView animationText;
    /**
     * When true, touches on the scroll view are not passed to the presenter. updateBoostInfo sets
     * it back to false after filling the list.
     */
    public boolean scrollLocked;
    /**
     * Only its listener is set here. When it ends, ShowButtonAnimationListener makes the boost
     * button visible again.
     */
    private Animation itemIntoAnimation;
    /**
     * Null until setPresenter runs. The button handler checks for null but the touch listener does
     * not, so the presenter must be set before the scroll view can be touched.
     */
    private BoostPresenter presenter;
    public MeterView meterView;
    private MoveScrollView scrollView;

    public BoostFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void setPresenter(Presenter presenter) {
        // Because of the cast, any presenter other than a BoostPresenter throws ClassCastException
        // here.
        this.presenter = (BoostPresenter) presenter;
    }

    @Override
    protected void onFinishInflate() {
        // Children exist only after inflation finishes, so every lookup and listener below must
        // come after the super call.
        super.onFinishInflate();
        totalSpeedText = findViewById(R.id.wifi_boost_main_layout_total_speed);
        totalSpeedLayout = findViewById(R.id.wifi_boost_main_total_speed_layout);
        cleanRecyclerView = findViewById(R.id.wifi_boost_main_layout_recyclerview);
        boostButton = findViewById(R.id.wifi_boost_main_layout_boost);
        scrollView = findViewById(R.id.move_scroll_view);
        // The button is hidden before boosting starts or a permission dialog opens. It stays
        // hidden until showBoostButton runs.
        boostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if(presenter != null) {
                    BoostPresenter boostPresenter = presenter;
                    // Logged before the version check, so every click made with a presenter set is
                    // counted, even if the layout reference has been cleared.
                    AnalyticsLogger.getInstance().logEvent("btn_boost_click");
                    // From Marshmallow on, boosting needs both the accessibility service and the
                    // overlay permission. Older versions check only the accessibility service.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The presenter reaches the layout through view. If that reference has
                        // been cleared, the click only logs the event.
                        BoostFrameLayout layout = boostPresenter.view.get();
                        if (layout != null) {
                            layout.hideBoostButton();
                            // The cast sits outside the try, so on Marshmallow and later this view
                            // must be inside a SlidingActivity.
                            SlidingActivity activity = (SlidingActivity) AppUtils.getActivity(layout);
                            boolean hasAccessibility = ProcessKillService.isServiceEnabled(activity);
                            boolean hasOverlay = ProcessKillService.hasOverlayPermission(activity);
                            // The dialog asks only for what is missing. With accessibility granted
                            // and overlay missing, showAccessibility is false and showOverlay is
                            // true.
                            if (hasAccessibility && hasOverlay) {
                                boostPresenter.resumeBoost();
                            } else {
                                // 缺少权限时先弹出授权对话框
                                try {
                                    // The builder only collects the listeners and flags, and its
                                    // fields are passed straight to the dialog constructor.
                                    MarshmallowPermissionDialog.Builder builder = new MarshmallowPermissionDialog.Builder();
                                    builder.nextTimeListener = new NextTimeDialogListener(boostPresenter, layout);
                                    builder.accessibilityListener = new AccessibilityListener(activity);
                                    builder.overlayListener = new OverlayListener(activity);
                                    builder.showAccessibility = !hasAccessibility;
                                    builder.showOverlay = !hasOverlay;
                                    // The dialog is stored on the presenter before it is shown, so
                                    // the presenter holds the open dialog.
                                    boostPresenter.dialog = new MarshmallowPermissionDialog(activity,
                                            builder.accessibilityListener, builder.overlayListener,
                                            builder.nextTimeListener, builder.showAccessibility, builder.showOverlay);
                                    boostPresenter.dialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Runs after the try, so the event is logged even when building or
                                // showing the dialog threw.
                                AnalyticsLogger.getInstance().logEvent("dialogue_grant_permission_show");
                            }
                        }
                    } else {
                        BoostFrameLayout layout = boostPresenter.view.get();
                        if (layout != null) {
                            layout.hideBoostButton();
                            Activity activity = AppUtils.getActivity(layout);
                            // Below Marshmallow no overlay permission is involved. Only the
                            // accessibility service decides whether the boost resumes.
                            if (ProcessKillService.isServiceEnabled(activity)) {
                                boostPresenter.resumeBoost();
                            } else {
                                try {
                                    // view is read again here. If it has been cleared, the
                                    // return skips both the dialog and the analytics event.
                                    BoostFrameLayout currentLayout = boostPresenter.view.get();
                                    if (currentLayout == null) {
                                        return;
                                    }
                                    CleanPermissionDialog.Builder builder = new CleanPermissionDialog.Builder();
                                    // Each dialog button reports to the presenter. The negative
                                    // button's NextTimeListener also receives the current layout,
                                    // while the positive and cancel listeners receive only the
                                    // presenter.
                                    builder.negativeListener = new NextTimeListener(boostPresenter, currentLayout);
                                    builder.positiveListener = new LetsDoItListener(boostPresenter);
                                    builder.cancelListener = new CancelListener(boostPresenter);
                                    new CleanPermissionDialog(activity, builder.positiveListener,
                                            builder.negativeListener, builder.cancelListener).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // As in the Marshmallow branch, an exception from the dialog still
                                // leads to this event.
                                AnalyticsLogger.getInstance().logEvent("dialogue_grant_permission_show");
                            }
                        }
                    }
                }
            }
        });
        animationIcon = findViewById(R.id.wifi_boost_main_layout_animation_icon);
        animationContainer = findViewById(R.id.wifi_boost_main_layout_animation_container);
        animationText = findViewById(R.id.wifi_boost_main_layout_animation_text);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                // While scrollLocked is true every touch is ignored here, but the view still
                // scrolls.
                if (!scrollLocked) {
                    // Only the final lift pauses the boost. Down, move and cancel events each call
                    // stopAnimation, so one drag calls stopAnimation many times before pauseBoost.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        presenter.pauseBoost();
                    } else {
                        presenter.stopAnimation();
                    }
                }
                // Returning false leaves the event to the scroll view itself, so scrolling keeps
                // working.
                return false;
            }
        });
        AnimationUtils.loadAnimation(getContext(), R.anim.boosting_button_show_anim);
        AnimationUtils.loadAnimation(getContext(), R.anim.boosting_button_hide_anim);
        itemIntoAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.recycleview_item_into_anim);
        itemIntoAnimation.setAnimationListener(new ShowButtonAnimationListener(this));
    }

    /**
     * 显示boost按钮
     */

    public final void showBoostButton() {
        // Only GONE is turned into VISIBLE, and GONE is the state hideBoostButton sets. An
        // INVISIBLE button stays as it is, and extra calls change nothing.
        if (boostButton.getVisibility() == View.GONE) {
            boostButton.setVisibility(View.VISIBLE);
        }
    }

    public View getView() {
        return this;
    }

    /**
     * 刷新软件列表
     * @param isBackground 为true时弹出是否清理的对话框
     */

    public final void updateBoostInfo(boolean isBackground) {
        // Returns without doing anything unless a presenter is set and its view reference still
        // yields a layout.
        if (presenter != null) {
            BoostPresenter boostPresenter = presenter;
            BoostFrameLayout layout = boostPresenter.view.get();
            if (layout != null) {
                // The flag and totalAppMemory are reset first so that repeated calls do not add
                // the app sizes onto an old total.
                boostPresenter.boostCompleted = false;
                boostPresenter.totalAppMemory = 0;
                // MemorySize must be in the same unit as these readings, because it is added to
                // memFree below.
                float memTotal = AppUtils.readMemInfo("MemTotal");
                float memFree = AppUtils.readMemInfo("MemFree");
                if (!AppUtils.isEmpty(boostPresenter.appInfos)) {
                    // Sums each listed app's MemorySize into totalAppMemory. This is the memory
                    // the boost is counted as freeing.
                    for (AppInfo info : boostPresenter.appInfos) {
                        boostPresenter.totalAppMemory += info.MemorySize;
                    }
                }
                // 清理前后空闲内存占比
                boostPresenter.freeMemoryPercent = AppUtils.roundToHundredths(memFree / memTotal);
                // Example: memTotal 4000, memFree 1000 and apps totalling 600 give
                // freeMemoryPercent 0.25 and boostedMemoryPercent (600 + 1000) / 4000 = 0.4.
                boostPresenter.boostedMemoryPercent = AppUtils.roundToHundredths((boostPresenter.totalAppMemory + memFree) / memTotal);
                // The gain in free memory, as a fraction, scales the measured speed. The gain
                // alone is kept as percentGain below.
                float totalSpeed = (float) ((boostPresenter.boostedMemoryPercent - boostPresenter.freeMemoryPercent)
                        * WifiStateManager.getInstance().speed);
                float percentGain = boostPresenter.boostedMemoryPercent - boostPresenter.freeMemoryPercent;
                // Continuing the example, a gain of 0.15 and a measured speed of 200 give
                // totalSpeed 30. If the app total is zero, both percentages are equal and
                // totalSpeed is 0, so this loop, which divides by totalAppMemory, is skipped.
                if (!AppUtils.isEmpty(boostPresenter.appInfos) && totalSpeed > 0.0F) {
                    for (AppInfo info : boostPresenter.appInfos) {
                        // Each app gets a share by its size: an app with 300 of the 600 gets
                        // mSpeed 15 and mPercent 0.075. When the loop is skipped, the apps keep
                        // their earlier values.
                        info.mSpeed = info.MemorySize / boostPresenter.totalAppMemory * totalSpeed;
                        info.mPercent = info.MemorySize * percentGain / boostPresenter.totalAppMemory;
                    }
                }
                // The total is shown even when the list is empty.
                layout.setTotalSpeed(AppUtils.formatSpeed(totalSpeed));
                // With no apps, the adapter is left as it was and the total-speed row is not made
                // visible.
                if (!AppUtils.isEmpty(boostPresenter.appInfos)) {
                    AnalyticsLogger.getInstance().logEvent("wait_to_boost_page_show");
                    ArrayList<AppInfo> appList = boostPresenter.appInfos;
                    // The view is read again. If it has been cleared since, the list is skipped,
                    // but the total-speed row is still shown through layout.
                    BoostFrameLayout listLayout = boostPresenter.view.get();
                    if (listLayout != null) {
                        // Each call builds a new adapter with the presenter as its listener,
                        // replacing any earlier one.
                        boostPresenter.adapter = new CleanAppAdapter();
                        boostPresenter.adapter.appInfos = appList;
                        boostPresenter.adapter.listener = boostPresenter;
                        LinearLayoutManager manager = new LinearLayoutManager(listLayout.getContext(),
                                LinearLayoutManager.VERTICAL, false);
                        listLayout.getCleanRecyclerView().setLayoutManager(manager);
                        listLayout.getCleanRecyclerView().setItemAnimator(new CleanItemAnimator());
                        listLayout.getCleanRecyclerView().setAdapter(boostPresenter.adapter);
                        boostPresenter.adapter.notifyDataSetChanged();
                        listLayout.requestLayout();
                        // Unlocking here lets touches on the scroll view reach the presenter again
                        // once the list is filled.
                        listLayout.scrollLocked = false;
                    }
                    layout.totalSpeedLayout.setVisibility(View.VISIBLE);
                }
                if (isBackground) {
                    // The animation is stopped before the dialog opens. The dialog also appears
                    // with a count of 0 when the list is empty.
                    boostPresenter.skipAnimation = false;
                    boostPresenter.stopAnimation();
                    Activity activity = AppUtils.getActivity(layout);
                    try {
                        // A null appInfos makes size() throw here. The catch below takes it, and
                        // no dialog appears.
                        String hint = AppUtils.getString(R.string.whether_clean_up_hint,
                                new Object[]{boostPresenter.appInfos.size()});
                        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
                        builder.positiveListener = new ContinueClickListener(boostPresenter);
                        builder.negativeListener = new TestAgainClickListener(boostPresenter);
                        builder.cancelListener = new CancelPauseListener(boostPresenter);
                        builder.message = hint;
                        // The dialog layout is inflated and wired by hand. Continue gets the
                        // positive listener, Test again gets the negative one, and the hint text
                        // gets the message.
                        View view = ((LayoutInflater) builder.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                .inflate(R.layout.power_boost_pause_dialog, null);
                        builder.testAgainButton = view.findViewById(R.id.power_boost_pause_dialog_test_again);
                        builder.continueButton = view.findViewById(R.id.power_boost_pause_dialog_continue);
                        TextView hintText = view.findViewById(R.id.power_boost_pause_dialog_hint);
                        ConfirmDialog dialog = new ConfirmDialog(builder.context);
                        if (builder.positiveListener != null) {
                            builder.continueButton.setOnClickListener(new ConfirmDialogPositiveListener(builder, dialog));
                        } else {
                            dialog.dismiss();
                        }
                        if (builder.negativeListener != null) {
                            builder.testAgainButton.setOnClickListener(new ConfirmDialogNegativeListener(builder, dialog));
                        } else {
                            builder.testAgainButton.setOnClickListener(new ConfirmDialogDismissListener(dialog));
                        }
                        // An empty or null message clears the hint text.
                        if (!TextUtils.isEmpty(builder.message)) {
                            hintText.setText(builder.message);
                        } else {
                            hintText.setText("");
                        }
                        // Cancelling the dialog, for example with back, reaches the builder's
                        // cancel listener through ConfirmDialogCancelListener.
                        dialog.setOnCancelListener(new ConfirmDialogCancelListener(builder));
                        dialog.setContentView(view);
                        dialog.show();
                        // Logged only if every step above succeeded.
                        AnalyticsLogger.getInstance().logEvent("dialogue_five_min_back_show");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The pause flag is cleared even if building or showing the dialog threw.
                    ThreadPool.execute(new PausePreferenceRunnable());
                }
            }
        }
    }

    /**
     * 隐藏boost按钮
     */

    public final void hideBoostButton() {

        // showBoostButton checks for GONE rather than INVISIBLE, so these two methods must stay
        // paired.
        boostButton.setVisibility(View.GONE);
    }

    /**
     * 设置总加速文本
     * @param speed
     */

    public void setTotalSpeed(String speed) {
        // A null or empty speed clears the text.
        if (!TextUtils.isEmpty(speed)) {
            totalSpeedText.setText(speed);
        } else {
            totalSpeedText.setText("");
        }
    }

    public RecyclerView getCleanRecyclerView() {
        return cleanRecyclerView;
    }

    /**
     * 设置动画图标
     */
    public void setAnimationIconDrawable(Drawable drawable) {
        animationIcon.setImageDrawable(drawable);
    }

    public void setBoostSpeed(double speed) {
    }

    public void setMeterView(MeterView meterView) {
        this.meterView = meterView;
    }

    // 累加各级父View的偏移，直到BoostFrameLayout为止
    public static int[] getOffsetInParent(View child) {
        // The child's own left and top are included, but the BoostFrameLayout's own position is
        // not. Example: a child at (10, 20) inside a row at (0, 300) that sits directly in this
        // layout gives {10, 320}.
        int offsetLeft = child.getLeft();
        int offsetTop = child.getTop();
        // The child must have a View parent, or this cast throws.
        View parent = (View) child.getParent();
        while (!(parent instanceof BoostFrameLayout)) {
            offsetLeft += parent.getLeft();
            offsetTop += parent.getTop();
            // If the chain reaches a non-View parent before a BoostFrameLayout is found, the loop
            // stops with the offsets summed so far.
            if (parent.getParent() instanceof View) {
                parent = (View) parent.getParent();
            } else {
                break;
            }
        }
        return new int[]{offsetLeft, offsetTop};
    }

    /**
     * 将scrollview的显示位置重新置顶
     */

    public final void scrollToTop() {
        scrollView.scrollTo(0, 0);
    }
}
