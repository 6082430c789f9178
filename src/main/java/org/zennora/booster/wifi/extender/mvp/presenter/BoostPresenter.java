/*
 * Drives the app cleaning flow shown on a BoostFrameLayout, and attachView must run first because
 * it records the context, the layout's parent views, the audio manager and a home key receiver
 * used later. startClean hands a copy of appInfos to the loader on a pool thread, then
 * animateNextClean drops marked items one at a time until showResult. resumeBoost moves the boost
 * view into the activity and starts playCleanAnimation, which for each marked app flies its icon
 * to the meter, opens its details screen and runs itself again when the animation ends. The flags
 * boostCompleted, skipAnimation and boosting steer both paths.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.media.AudioManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import bolts.AppUtils;

import com.GarleVan.componet.MeterView;

import java.util.ArrayList;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.activity.PowerBoostPermissionActivity;
import org.zennora.booster.wifi.extender.activity.SlidingActivity;
import org.zennora.booster.wifi.extender.activity.TestResultActivity;
import org.zennora.booster.wifi.extender.base.core.Presenter;
import org.zennora.booster.wifi.extender.dialogs.MarshmallowPermissionDialog;
import org.zennora.booster.wifi.extender.manager.AnalyticsLogger;
import org.zennora.booster.wifi.extender.manager.HomeWatcher;
import org.zennora.booster.wifi.extender.manager.WifiStateManager;
import org.zennora.booster.wifi.extender.mvp.model.pojo.AppInfo;
import org.zennora.booster.wifi.extender.mvp.a.adapter.CleanAppAdapter;
import org.zennora.booster.wifi.extender.mvp.view.BoostFrameLayout;
import org.zennora.booster.wifi.extender.mvp.view.AnimatorEndListener;
import org.zennora.booster.wifi.extender.mvp.view.MarginUpdateListener;
import org.zennora.booster.wifi.extender.mvp.view.ArcEvaluator;
import org.zennora.booster.wifi.extender.mvp.view.SlidingDrawerLayout;
import org.zennora.booster.wifi.extender.mvp.view.SpeedAndCleanLinearLayout;
import org.zennora.booster.wifi.extender.mvp.view.AnimatorStartListener;
import org.zennora.booster.wifi.extender.service.ProcessKillService;
import org.zennora.booster.wifi.extender.utils.AppConfig;
import org.zennora.booster.wifi.extender.utils.AppInfoLoader;
import org.zennora.booster.wifi.extender.utils.ThreadPool;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

public final class BoostPresenter extends Presenter<BoostFrameLayout> {
  /**
   * Shown and dismissed by showPermissionDialog and dismissDialog, and its buttons are restyled by
   * PermissionSuccessRunnable; it may be null, which those two methods tolerate.
   */
  public MarshmallowPermissionDialog dialog;
  /**
   * Parent of the attached layout: resumeBoost moves it into the activity and restoreLayout puts
   * it back into parentContainer.
   */
  View boostParent;
  /**
   * The original parent of boostParent, recorded once in attachView so restoreLayout knows where
   * to re-add it.
   */
  ViewParent parentContainer;

  /**
   * Reused buffer that each startClean clears and refills from appInfos before the loader gets its
   * own copy.
   */
  ArrayList<AppInfo> appInfoSnapshot;
  public float animationProgress;
  public float lastSpeed;
  public float offset = 0.0f;
  /**
   * Gate for playCleanAnimation: set true by resumeBoost just before the loop starts, and cleared
   * when the permission is missing or no marked app is left.
   */
  public boolean boostCompleted = false;
  /**
   * Sum of mPercent over the apps still marked, recomputed by startClean and resumeBoost;
   * resumeBoost reuses the last value when there is no adapter.
   */
  float cleanPercent;
  HomeWatcher homeWatcher;
  /**
   * Header presenter used to switch the drawer into boost mode and to show the running speed text;
   * every use checks it for null.
   */
  SpeedCleanPresenter header;
  public Context context;
  public CleanAppAdapter adapter;
  /**
   * Filled by LoadAppInfosRunnable; entries whose mClean is true are the ones the cleaning steps
   * remove.
   */
  public ArrayList<AppInfo> appInfos;
  AppInfoLoader appInfoLoader;
  AudioManager audioManager;

  /**
   * True while animateNextClean runs and cleared by playCleanAnimation; showResult finishes the
   * hosting activity only while it is false.
   */
  boolean boosting = false;
  /**
   * When true, playCleanAnimation skips the animation and only restores the layout.
   */
  public boolean skipAnimation;
  /** Set by BoostFrameLayout.updateBoostInfo: app memory, free-memory percent before/after. */
  public float totalAppMemory;
  public float freeMemoryPercent;
  public float boostedMemoryPercent;

  @Override public void attachView(BoostFrameLayout layout) {
    super.attachView(layout);
    if (layout != null) {
      this.context = layout.getContext();

      // Precondition: the layout must already be attached to a parent, because both its parent and
      // that parent's parent are read here.
      this.boostParent = (View) layout.getParent();
      this.parentContainer = this.boostParent.getParent();

      // Kept for later: the ringer is silenced while apps are cleaned, and showResult sets it back
      // to normal.
      audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
      audioManager.setMode(AudioManager.MODE_NORMAL);

      homeWatcher = new HomeWatcher(context);
      // The holder gives the home key receiver a way back to this presenter; the receiver is then
      // registered with the watcher's own intent filter.
      homeWatcher.holder = new HomeWatcher.ManagerHolder(this);
      homeWatcher.homeKeyReceiver = homeWatcher.new HomeKeyEventReceiver();
      if (homeWatcher.homeKeyReceiver != null) {
        homeWatcher.context.registerReceiver(homeWatcher.homeKeyReceiver, homeWatcher.intentFilter);
      }
    }
  }

  /**
   * When AppUtils.isEmpty(appInfos) holds, the list is reloaded from the value stored under
   * "last_power_boost_remain_app_info". Any exception returns null rather than the current list.
   */
  public ArrayList<AppInfo> getRemainAppInfos() {
    try {
      if (AppUtils.isEmpty(appInfos)) {
        this.appInfos =
            (ArrayList<AppInfo>) AppUtils.readObject(this.context, "last_power_boost_remain_app_info");
      }
    } catch (Exception e) {
      return null;
    }

    return this.appInfos;
  }

  public void startClean() {
    // Without an adapter nothing is started. With one, the items are sorted before the snapshot is
    // taken, so the loader sees them in the sorted order.
    if (this.adapter != null) {
      this.adapter.sortItems();
      if (appInfoSnapshot == null) {
        appInfoSnapshot = new ArrayList<>();
      } else {
        appInfoSnapshot.clear();
      }
      // The loader gets a copy of its own, made on each call, so neither removals from appInfos on
      // the main thread nor a later call's refill of the reused snapshot touch the list it processes.
      appInfoSnapshot.addAll(appInfos);
      final ArrayList<AppInfo> snapshot = new ArrayList<>(appInfoSnapshot);
      ThreadPool.execute(new Runnable() {
        @Override public void run() {
          if (BoostPresenter.this.appInfoLoader != null) {
            BoostPresenter.this.appInfoLoader.processAppInfos(snapshot);
          }
        }
      });
      ToastUtils.post(new Runnable() {
        @Override public void run() {
          // Sums mPercent over the apps still marked. For example, marked apps at 3.5 and 2.0 give
          // cleanPercent 5.5, which animateNextClean passes on to showResult unchanged.
          float percent = 0.0f;
          if (appInfos != null) {
            for (AppInfo appInfo : appInfos) {
              if (appInfo.mClean) {
                percent += appInfo.mPercent;
              }
            }
          }
          cleanPercent = percent;
          animateNextClean(cleanPercent);

          // The ringer stays silent until showResult sets it back to normal.
          audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        }
      });
    }
  }

  /**
   * Each call removes the first item still marked mClean, then calls itself again once the removal
   * animation has settled. percent is passed through unchanged to showResult.
   */
  public void animateNextClean(final float percent) {
    // Because this path leaves boosting true, its own showResult call does not finish the
    // activity.
    this.boosting = true;
    final BoostFrameLayout layout = view.get();
    if (layout != null) {
      // Linear scan for the first item still marked, where -1 means none is left. For example,
      // marks false, true, true give index 1.
      int nextItemIndex = -1;
      for (int i = 0; i < this.appInfos.size(); i++) {
        if (this.appInfos.get(i).mClean) {
          nextItemIndex = i;
          break;
        }
      }
      // End of the recursion: the list is refreshed, the result is shown, and the evaluation flag,
      // clean time and start count are written on a pool thread.
      if (nextItemIndex == -1) {
        this.adapter.notifyDataSetChanged();
        AnalyticsLogger.getInstance().logEvent("common_boost_result_show");

        showResult(percent);

        ThreadPool.execute(new Runnable() {
          @Override public void run() {
            ToastUtils.getInstance();
            AppConfig.getInstance().putBoolean("show_evaluation_actiivty", false);
            ToastUtils.getInstance();
            AppConfig.getInstance().putLong("clean_common_boost_time", System.currentTimeMillis());
            ToastUtils.getInstance();
            // start_count is read and then written back plus one in two separate calls, not as one
            // atomic update.
            int cleanCount = AppConfig.getInstance().getInt("start_count");
            ToastUtils.getInstance();
            AppConfig.getInstance().putInt("start_count", cleanCount + 1);
          }
        });

        return;
      }
      // The recursion ends only if removeItem takes the item out of appInfos or clears its mark;
      // otherwise the scan finds the same index again.
      this.adapter.removeItem(nextItemIndex);
      // After 100 ms, isRunning with a listener calls back once the RecyclerView item animations
      // have finished, or at once if none are running. Only then is the next item taken, so
      // removals never overlap.
      ToastUtils.postDelayed(new Runnable() {
        @Override public void run() {
          layout.getCleanRecyclerView().getItemAnimator()
              .isRunning(new RecyclerView.ItemAnimator.ItemAnimatorFinishedListener() {
                public void onAnimationsFinished() {
                  animateNextClean(percent);
                }
              });
        }
      }, 100);
    }
  }

  /**
   * Both dialog helpers do nothing when no dialog has been set.
   */
  void dismissDialog() { 
    if (this.dialog != null) {
      this.dialog.dismiss();
    }
  }

  void showPermissionDialog() {
    if (this.dialog != null) {
      this.dialog.show();
    }
  }

  /**
   * Rebinds the remaining apps and their figures on the boost view.
   */
  void refreshBoost() {
    BoostFrameLayout layout = this.view.get();
    if (layout != null) {
      layout.updateBoostInfo(false);
    }
  }

  public void restoreLayout() {
    // After 500 ms, boostParent leaves the activity's animation area and is re-added to its
    // original container only if it has no parent by then, since addView throws for a child that
    // already has one. The context must be a SlidingActivity.
    ToastUtils.postDelayed(new Runnable() {
      @Override public void run() {
        ((SlidingActivity) context).removeAnimationView(boostParent);
        if (parentContainer != null
            && (parentContainer instanceof ViewGroup)
            && boostParent != null
            && boostParent.getParent() == null) {
          ((ViewGroup) parentContainer).addView(boostParent);
        }
      }
    }, 500);
  }

  public void resumeBoost() {
    final BoostFrameLayout layout = view.get();
    if (layout != null) {
      final SlidingActivity activity = (SlidingActivity) AppUtils.getActivity(layout);
      if (activity != null) {
        // Three outcomes: service enabled and no adapter goes straight to showResult with the last
        // cleanPercent; enabled with an adapter starts the animated loop; not enabled opens the
        // permission activity instead.
        if (ProcessKillService.isServiceEnabled(activity)) {
          if (this.adapter == null) {
            showResult(cleanPercent);
          } else {
            this.adapter.sortItems();
            // The boost view is taken into the activity here and given back to parentContainer by
            // restoreLayout when the loop stops.
            activity.addView(this.boostParent);
            if (header != null) {
              // switch the drawer header into boost mode
              if (header.wifiPresenter != null) {
                // The drawer swaps its normal title and menu button for the boost title, and
                // sliding is turned off for the duration.
                SlidingDrawerLayout drawerLayout = header.wifiPresenter.getLayout();
                if (drawerLayout != null) {
                  drawerLayout.titleView.setVisibility(View.GONE);
                  drawerLayout.boostTitleView.setVisibility(View.VISIBLE);
                  drawerLayout.menuButton.setVisibility(View.GONE);
                  drawerLayout.refreshTitle();
                }
                header.wifiPresenter.disableSliding();
              }
              SpeedAndCleanLinearLayout speedAndCleanLinearLayout = header.view.get();
              if (speedAndCleanLinearLayout != null) {
                speedAndCleanLinearLayout.setBackgroundResource(R.drawable.default_theme_background);
              }
            }
            ToastUtils.post(new Runnable() {
              @Override public void run() {
                // Same sum as in startClean, recomputed here because the marks may have changed
                // since then.
                float percent = 0.0f;
                if (appInfos != null) {
                  for (AppInfo appInfo : appInfos) {
                    if (appInfo.mClean) {
                      percent += appInfo.mPercent;
                    }
                  }
                }
                cleanPercent = percent;
                layout.getCleanRecyclerView().invalidate();
                layout.scrollToTop();

                ThreadPool.execute(new Runnable() {
                  @Override public void run() {
                    ToastUtils.getInstance();
                    AppConfig.getInstance().putBoolean("show_evaluation_actiivty", false);

                    ToastUtils.getInstance();
                    // This path stores clean_power_boost_time, whereas animateNextClean stores
                    // clean_common_boost_time.
                    AppConfig.getInstance().putLong("clean_power_boost_time",
                        System.currentTimeMillis());

                    ToastUtils.getInstance();
                    int cleanCount = AppConfig.getInstance().getInt("start_count");
                    ToastUtils.getInstance();
                    AppConfig.getInstance().putInt("start_count", cleanCount + 1);
                  }
                });

                // These must be set before playCleanAnimation, which animates only while
                // boostCompleted is true and skipAnimation is false.
                boostCompleted = true;
                skipAnimation = false;
                playCleanAnimation();
              }
            });
          }
        } else {
          // Cleared so that a playCleanAnimation still pending only restores the layout and does
          // not animate.
          boostCompleted = false;
          PowerBoostPermissionActivity.start(activity);
          layout.scrollToTop();
        }
      }
    }
  }

  public void playCleanAnimation() {
    // Clearing boosting means a later showResult also finishes the hosting activity.
    this.boosting = false;
    final BoostFrameLayout layout = view.get();
    if (layout != null) {
      // skipAnimation ends the loop at once and returns the boost view to its place.
      if (skipAnimation) {
        restoreLayout();
        return;
      }
      ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);

      // only animate while this app or the settings screens used for killing are in front
      String runningActivity =
          activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
      // The test is a substring match on the top activity's class name. For example, a name ending
      // in InstalledAppDetails passes, while any other app in front stops the loop through
      // restoreLayout.
      boolean inFront = runningActivity.contains("SlidingActivity") || runningActivity.contains(
          "Accessibility") || runningActivity.contains("InstalledAppDetails");

      if (inFront && boostCompleted) {
        final CleanAppAdapter.CleanAppViewHolder holder =
            (CleanAppAdapter.CleanAppViewHolder) layout.getCleanRecyclerView()
                .findViewHolderForAdapterPosition(0);

        // One loop step runs only while position 0 has a view holder and the first app is still
        // marked; otherwise the loop ends in the else branch.
        if (holder != null && !AppUtils.isEmpty(appInfos) && appInfos.get(0).mClean) {
          ImageView imageView = holder.appIcon;
          layout.setAnimationIconDrawable(imageView.getDrawable());
          layout.setBoostSpeed(appInfos.get(0).mSpeed);
          // The speed adds up across cleaned apps, and a zero or NaN total is replaced rather than
          // added to. For example, starting at 0, apps of 120 and then 80 give 120 and then 200.
          if (WifiStateManager.getInstance().speed == 0.0 ||
              Double.isNaN(WifiStateManager.getInstance().speed)) {
            WifiStateManager.getInstance().speed = (double) appInfos.get(0).mSpeed;
          } else {
            WifiStateManager.getInstance().speed += appInfos.get(0).mSpeed;
          }

          if (header != null) {
            SpeedAndCleanLinearLayout speedAndCleanLinearLayout = header.view.get();
            if (speedAndCleanLinearLayout != null) {
              speedAndCleanLinearLayout.speedText.setText(
                  WifiStateManager.getInstance().getSpeedText());
            }
          }

          // Taken before removeItem(0) so the listener can still open this app's details after it
          // has left the list.
          final AppInfo cleanedApp = appInfos.get(0);
          try {
            // A failure in removing the item or silencing the ringer is only printed, and the
            // animation still goes ahead.
            adapter.removeItem(0);
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
          } catch (Exception e) {
            e.printStackTrace();
          }

          layout.scrollToTop();

          // The start callback feeds the meter, broadcasts the killapp action with "mock" and
          // opens the cleaned app's details. The end callback broadcasts "no_mock" and posts the
          // next playCleanAnimation, which is what repeats the loop.
          Animator.AnimatorListener listener = new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
              double speed = WifiStateManager.getInstance().speed;

              if (layout.meterView != null) {
                // The meter gets three 150 ms steps: overshoot to 110 percent, dip to 95 percent,
                // then settle on the target, with speed divided by 1000 before conversion. For
                // example, a target value of 0.5 gives 0.55, 0.475 and then 0.5.
                float valueTo = MeterView.speedToValue(speed / 1000.0F);
                MeterView.SpeedItem mockSpeedItem = new MeterView.SpeedItem();
                mockSpeedItem.duration = 150L;
                mockSpeedItem.value = 1.1F * valueTo;
                layout.meterView.addItem(mockSpeedItem);

                mockSpeedItem = new MeterView.SpeedItem();
                mockSpeedItem.duration = 150L;
                mockSpeedItem.value = 0.95F * valueTo;
                layout.meterView.addItem(mockSpeedItem);

                mockSpeedItem = new MeterView.SpeedItem();
                mockSpeedItem.duration = 150L;
                mockSpeedItem.value = valueTo;
                layout.meterView.addItem(mockSpeedItem);
              }

              Activity activity = (Activity) context;
              Intent intent = new Intent("org.zennora.booster.wifi.extender.killapp");
              intent.putExtra("action", "mock");
              activity.sendBroadcast(intent);
              AppUtils.openAppDetails(activity, cleanedApp);
            }

            public void onAnimationEnd(Animator animation) {
              Activity activity = AppUtils.getActivity(view.get());

              Intent intent = new Intent("org.zennora.booster.wifi.extender.killapp");
              intent.putExtra("action", "no_mock");
              activity.sendBroadcast(intent);

              ToastUtils.post(new Runnable() {
                @Override public void run() {
                  playCleanAnimation();
                }
              });
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
          };

          // Without a meterView no animation is built, so the listener never fires and the loop
          // does not continue.
          if (null != layout.meterView) {
            layout.animationIcon.setVisibility(View.VISIBLE);
            layout.animationContainer.setVisibility(View.VISIBLE);
            layout.animationText.setVisibility(View.GONE);

            // Icon and meter positions as returned by BoostFrameLayout.getOffsetInParent; the
            // container's margins are first set to the icon's position.
            int[] start = BoostFrameLayout.getOffsetInParent(imageView);
            int[] end = BoostFrameLayout.getOffsetInParent(layout.meterView);

            FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) layout.animationContainer.getLayoutParams();
            if (params == null) {
              // The fallback size is 24 by 24, passed through AppUtils.dpToPx, used only when the container
              // has no layout params.
              params = new FrameLayout.LayoutParams((int) AppUtils.dpToPx(layout.getContext(), 24.0F),
                  (int) AppUtils.dpToPx(layout.getContext(), 24.0F));
            }
            params.leftMargin = start[0];
            params.topMargin = start[1];
            layout.animationContainer.setLayoutParams(params);

            // Distance the container must travel so its centre meets the meter's centre. For
            // example, end[0]=300, meter width 200, start[0]=40 and container width 48 give
            // 300+100-40-24=336.
            int finalX = end[0]
                + layout.meterView.getMeasuredWidth() / 2
                - start[0]
                - layout.animationContainer.getMeasuredWidth() / 2;
            int finalY = end[1]
                + layout.meterView.getMeasuredHeight() / 2
                - start[1]
                - layout.animationContainer.getMeasuredHeight() / 2;

            // The PointF values run through ArcEvaluator towards finalX and finalY, and each
            // update goes to MarginUpdateListener together with start.
            ValueAnimator animator = new ValueAnimator();
            animator.setObjectValues(new PointF(start[0], start[1]));
            animator.setInterpolator(new LinearInterpolator());
            animator.setEvaluator(new ArcEvaluator(finalX, finalY));
            animator.addUpdateListener(new MarginUpdateListener(layout, start));

            AnimatorSet appearSet = new AnimatorSet();
            ObjectAnimator appearAlpha =
                ObjectAnimator.ofFloat(layout.animationContainer, "alpha", 1.0f, 0.4f);
            ObjectAnimator appearScaleX =
                ObjectAnimator.ofFloat(layout.animationContainer, "scaleX", 1.0f, 2.0f);
            ObjectAnimator appearScaleY =
                ObjectAnimator.ofFloat(layout.animationContainer, "scaleY", 1.0f, 2.0f);
            // Only the arc, shiftLeft, disappearAlpha3 and the last two scale animators get
            // explicit durations; the others keep the ObjectAnimator default of 300 ms.
            animator.setDuration(600L);

            ObjectAnimator shiftLeft =
                ObjectAnimator.ofFloat(layout.animationContainer, "translationX", 0.0f,
                    AppUtils.dpToPx(layout.getContext(), -10.0F));
            ObjectAnimator shiftBack = ObjectAnimator.ofFloat(layout.animationContainer,
                "translationX", 0.0f, AppUtils.dpToPx(layout.getContext(), 0.0F));
            shiftBack.addListener(new AnimatorStartListener(layout, listener));
            shiftLeft.setDuration(100L);

            ObjectAnimator disappearAlpha2 =
                ObjectAnimator.ofFloat(layout.animationContainer, "alpha", 0.4f, 0.3f);
            ObjectAnimator disappearScaleX2 =
                ObjectAnimator.ofFloat(layout.animationContainer, "scaleX", 2.0f, 0.6f);
            ObjectAnimator disappearScaleY2 =
                ObjectAnimator.ofFloat(layout.animationContainer, "scaleY", 2.0f, 0.6f);

            ObjectAnimator disappearAlpha3 =
                ObjectAnimator.ofFloat(layout.animationContainer, "alpha", 0.3f, 0.6f);
            disappearAlpha3.setDuration(200L);

            ObjectAnimator disappearScaleX3 =
                ObjectAnimator.ofFloat(layout.animationContainer, "scaleX", 0.6f, 2.5f);
            ObjectAnimator disappearScaleY3 =
                ObjectAnimator.ofFloat(layout.animationContainer, "scaleY", 0.6f, 2.5f);

            ObjectAnimator disappearScaleX4 =
                ObjectAnimator.ofFloat(layout.animationContainer, "scaleX", 2.5f, 0f);
            ObjectAnimator disappearScaleY4 =
                ObjectAnimator.ofFloat(layout.animationContainer, "scaleY", 2.5f, 0f);
            disappearScaleX4.setDuration(1000);
            disappearScaleY4.setDuration(1000);

            // Order: the arc plays with a fade to 0.4 and growth to 2x, then a 10 dp shift left,
            // then a shrink to 0.6 with alpha 0.3, then shiftBack with growth to 2.5 and alpha
            // 0.6, and finally a scale down to 0.
            appearSet.playTogether(animator, appearAlpha, appearScaleX, appearScaleY);
            appearSet.play(animator).before(shiftLeft);
            appearSet.play(shiftLeft).before(disappearAlpha2);
            appearSet.playTogether(disappearAlpha2, disappearScaleX2, disappearScaleY2);
            appearSet.play(disappearAlpha2).before(shiftBack);
            appearSet.playTogether(shiftBack, disappearScaleX3, disappearScaleY3,
                disappearAlpha3);
            appearSet.play(shiftBack).before(disappearScaleX4);
            appearSet.playTogether(disappearScaleX4, disappearScaleY4);
            // listener hears the start of shiftBack through AnimatorStartListener and the
            // end here through AnimatorEndListener. The next step is driven from that end.
            disappearScaleY4.addListener(new AnimatorEndListener(listener));
            appearSet.start();
          }
        } else {
          // No marked app is left in first position: the loop ends, SlidingActivity is started
          // with these options, and the boost view goes back.
          boostCompleted = false;
          if (layout != null) {
            SlidingActivity.startWithOptions(this.context, true, 2, true);
          }
          restoreLayout();
        }
      } else {
        // Another app is in front or boostCompleted is false, so the loop stops and the layout is
        // restored.
        restoreLayout();
      }
    }
  }

  public void pauseBoost() {
    final BoostFrameLayout layout = this.view.get();
    if (null == layout) {
      return;
    }

    if (this.adapter != null) {
      // The boost button comes back only when an adapter exists.
      layout.showBoostButton();
    }
  }

  public void stopAnimation() {
    final BoostFrameLayout layout = this.view.get();
    if (null == layout) {
      return;
    }

    layout.hideBoostButton();
  }

  /**
   * Called by CleanAppAdapter once no app is marked any more: with nothing to boost, the boost
   * button is hidden.
   */
  public void onNoAppSelected() {
    stopAnimation();
  }

  void showResult(final float percent) {
    final BoostFrameLayout layout = this.view.get();
    if (layout != null) {

      // Sets the ringer back to normal and opens TestResultActivity with percent. The hosting
      // activity is finished only when boosting is false, which is not the case on the
      // animateNextClean path, and the home page and pause flags are then written on a pool
      // thread.
      ToastUtils.post(new Runnable() {
        @Override public void run() {
          audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

          TestResultActivity.start(context, false, "booster", percent);
          if (!boosting) {
            ((Activity) layout.getContext()).finish();
          }
          ThreadPool.execute(new Runnable() {
            @Override public void run() {
              ToastUtils.getInstance();
              AppConfig.getInstance().putBoolean("show_home_page", true);
              ToastUtils.getInstance();
              AppConfig.getInstance().putBoolean("power_boost_pause", false);
            }
          });
        }
      });
    }
  }
}
