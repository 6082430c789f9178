/*
 * Keeps an ongoing status-bar notification showing the Wi-Fi state and download speed, and shows a
 * temporary overlay banner at the top of the screen. The single instance observes the speed model.
 * Each speed change reruns showNotification on a pool thread, and showNotification posts the real
 * RemoteViews build to the UI thread. cancelNotification removes the bar and stops observing until
 * the next showNotification. For the banner, showFloatingNotification calls showFloatingView,
 * which wraps the inflated layout in a FrameLayout window and schedules RemoveFloatingViewTask.
 * The action listener, the close listener and that task all end in dismissFloatingView.
 */
package org.zennora.booster.wifi.extender.manager;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import bolts.AppUtils;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.base.mvp.observer.Observable;
import org.zennora.booster.wifi.extender.base.mvp.observer.Observer;
import org.zennora.booster.wifi.extender.mvp.model.ModelRegistry;
import org.zennora.booster.wifi.extender.mvp.model.SpeedModel;
import org.zennora.booster.wifi.extender.utils.AppConfig;
import org.zennora.booster.wifi.extender.utils.ThreadPool;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

public final class NotificationBarManager implements Observer {
    /**
     * Created lazily by getInstance. Creating it registers the observer with the speed model.
     */
    private static NotificationBarManager instance;
    /**
     * Built on the UI thread inside showNotification. update reads null as "the bar was never
     * built" and ignores speed changes until then.
     */
    RemoteViews remoteViews;
    /**
     * Set only after notify succeeds and cleared by cancelNotification, so cancelling a bar that
     * never appeared does nothing. It is written inside the posted runnable, outside this object's
     * lock.
     */
    boolean isShowing = false;

    /**
     * Registers as a speed-model observer at construction, so the first getInstance call starts
     * the refresh loop.
     */
    public NotificationBarManager() {
        ModelRegistry.getInstance().getSpeedModel().addObserver(this);
    }

    public static synchronized NotificationBarManager getInstance() {
        if (instance == null) {
            instance = new NotificationBarManager();
        }
        return instance;
    }

    /**
     * Reads the Wi-Fi state now on the calling thread, but builds and posts the notification later
     * on the UI thread. The lock therefore covers only the setting check and the scheduling. When
     * the setting_notification preference is false, nothing is shown and a bar already shown is
     * left as it is.
     */
    public final synchronized void showNotification() {
        final WiFiState state = WifiStateManager.getInstance().getState();
        ToastUtils.getInstance();
        if (AppConfig.getInstance().getBoolean("setting_notification", true)) {
            // cancelNotification stops listening to the speed model; a shown bar listens again.
            ModelRegistry.getInstance().getSpeedModel().addObserver(this);
            ToastUtils.runOnUiThread(new Runnable() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public final void run() {
                    try {
                        String title = "";
                        String text = "";
                        String hint;
                        // Broadcast sent when the bar is tapped. It carries WIFI_STATE so a
                        // receiver can tell which state the bar showed.
                        Intent buttonIntent = new Intent("org.zennora.booster.wifi.extender.RECEIVER_CLICK_ACTION");
                        remoteViews = new RemoteViews(AppUtils.getPackageName(), R.layout.notification_bar);
                        remoteViews.setImageViewResource(R.id.notification_icon, R.drawable.notification_wifi_icon);
                        remoteViews.setTextViewText(R.id.title, AppUtils.appContext.getString(R.string.app_name));
                        remoteViews.setTextViewText(R.id.text, AppUtils.appContext.getString(R.string.app_name));
                        // WIFI_STATE is 88 when online, 87 otherwise
                        if (state.equals(WiFiState.CONNECTIVITY_CONNECTED_ONLINE)) {
                            buttonIntent.putExtra("WIFI_STATE", 88);
                            WifiStateManager.getInstance();
                            text = WifiStateManager.getCurrentSsid();
                            title = AppUtils.formatSpeed(WifiStateManager.getInstance().downloadSpeed.doubleValue());
                            hint = AppUtils.appContext.getString(R.string.boost_btn);
                        } else {
                            buttonIntent.putExtra("WIFI_STATE", 87);
                            text = AppUtils.appContext.getString(R.string.no_internet_connection);
                            title = "--";
                            hint = AppUtils.appContext.getString(R.string.connect_wifi);
                        }
                        remoteViews.setTextViewText(R.id.notification_ssid, text);
                        remoteViews.setTextViewText(R.id.notification_download_speed, title);
                        remoteViews.setTextViewText(R.id.notification_boost_hint, hint);
                        // setOngoing(true) makes the bar an ongoing entry that the user cannot
                        // swipe away.
                        Notification notification = new NotificationCompat.Builder(AppUtils.appContext)
                                .setSmallIcon(R.drawable.ic_launcher)
                                .setContentTitle(AppUtils.appContext.getString(R.string.app_name))
                                .setWhen(0L).setContent(remoteViews).setOngoing(true).build();

                        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
                        // replaces its extras, so a tap carries the WIFI_STATE of the latest
                        // rebuild.
                        notification.contentIntent = PendingIntent.getBroadcast(AppUtils.appContext, 1, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        ((NotificationManager) AppUtils.appContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
                        isShowing = true;
                    } catch (Exception e) {
                        // A failure while building or posting falls back to cancelNotification,
                        // which acts only if an earlier show had succeeded.
                        cancelNotification();
                    }
                }
            });
        }
    }

    /**
     * Uses notification id 1, the same id passed to notify. It also stops listening to the speed
     * model until showNotification runs again, so speed changes do not bring the bar back.
     */
    public final synchronized void cancelNotification() {
        // Guarded by isShowing, so repeated calls cancel and unregister only once.
        if (isShowing) {
            ((NotificationManager) AppUtils.appContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
            isShowing = false;
            ModelRegistry.getInstance().getSpeedModel().removeObserver(this);
        }
    }

    @Override
    public final void update(Observable observable, Object data) {
        // Only speed-model changes trigger a refresh, and only after the bar has been built. The
        // refresh runs through ThreadPool, and showNotification then posts the build to the UI
        // thread itself.
        if (observable.getName().equals(SpeedModel.modelName) && remoteViews != null) {
            ThreadPool.execute(new Runnable() {
                @Override
                public final void run() {
                	showNotification();
                }
            });
        }
    }

    /**
     * Returns the FrameLayout added to the window. It returns null if either argument is null or
     * any step throws. Callers hand this result to the click listeners as the view to dismiss.
     */
    private View showFloatingView(View view, Context context) {
        FrameLayout frameLayout = null; 
        if (!(view == null || context == null)) {
            try {
                
                // A view that still has a parent cannot be added to a second one, so it is
                // detached first.
                ViewParent parent = view.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(view);
                }
                // TYPE_PHONE with FLAG_NOT_TOUCH_MODAL lets touches outside the banner reach the
                // windows below, and FLAG_WATCH_OUTSIDE_TOUCH reports them as outside events.
                // Adding this window type needs the overlay permission, and a refusal ends in the
                // catch.
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                // Overlay window pinned to the top of the screen
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        PixelFormat.RGBA_8888);
                layoutParams.gravity = Gravity.TOP;
                
                // The inner view fills the frame's width, while the window itself wraps its
                // content.
                FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                frameLayout = new FrameLayout(context);
                
                frameLayout.addView(view, frameLayoutParams);
                windowManager.addView(frameLayout, layoutParams);
                // Only the inner view is animated. For that reason dismissFloatingView plays the
                // exit animation on the frame's first child.
                view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_top_in));
                // Auto-dismiss after 5000 ms, posted through ToastUtils.
                ToastUtils.postDelayed(new RemoveFloatingViewTask(frameLayout, context), 5000L);
              
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure drops the frame, and the method returns null.
                frameLayout = null;
            }
        }
        return frameLayout;
    }

    /**
     * Accepts either the frame built by showFloatingView or any other window view. For a frame,
     * its first child plays push_top_out, and the frame leaves the window only when that animation
     * ends; a frame with no child stays in place. Any other view is removed at once. Null
     * arguments are ignored, as are exceptions thrown while starting.
     */
    public static void dismissFloatingView(final View floatingView, final Context context) {
        if (!(floatingView == null || context == null)) {
            try {
                final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (floatingView instanceof FrameLayout) {
                    View child = ((FrameLayout) floatingView).getChildAt(0);
                    if (child != null) {
                        Animation slideOut = AnimationUtils.loadAnimation(context, R.anim.push_top_out);
                        slideOut.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public final void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public final void onAnimationEnd(Animation animation) {
                                // Removing the frame at the end of the animation keeps it on
                                // screen until the child has slid out.
                                windowManager.removeView(floatingView);
                            }

                            @Override
                            public final void onAnimationRepeat(Animation animation) {
                            }
                        });
                        child.startAnimation(slideOut);
                    }
                } else {
                    windowManager.removeView(floatingView);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Does nothing unless both context and intent are non-null. Type 1 or 2 selects the event
     * names logged here and by both listeners; any other type shows the banner without logging.
     */
    public final void showFloatingNotification(Context context, CharSequence title, CharSequence subtitle, CharSequence buttonText, Intent intent, int type) {
        if (context != null && intent != null) {
            View floatingView;
            if (type == 1) {
                AnalyticsLogger.getInstance();
                AnalyticsLogger.logEvent("dialogue_ap_change_show");
            } else if (type == 2) {
                AnalyticsLogger.getInstance();
                AnalyticsLogger.logEvent("dialogue_signal_weak_boost_show");
            }
            // Inflated with no parent, so its layout params come from the frame that
            // showFloatingView adds.
            floatingView = LayoutInflater.from(context).inflate(R.layout.float_notification_bar, null);
            TextView titleView = floatingView.findViewById(R.id.floating_notification_bar_title);
            TextView subtitleView = floatingView.findViewById(R.id.floating_notification_bar_subtitle);
            Button button = floatingView.findViewById(R.id.floating_notification_bar_action);
            ImageView imageView = floatingView.findViewById(R.id.floating_notification_bar_close);
            titleView.setText(title);
            subtitleView.setText(subtitle);
            button.setText(buttonText);
            // Null if the window could not be added. The button still starts the intent, the
            // action listener skips dismissal, and the close listener's call is ignored.
            View shownView = showFloatingView(floatingView, context);
            button.setOnClickListener(new ActionClickListener(type, context, intent, shownView));
            imageView.setOnClickListener(new CloseClickListener(type, shownView, context));
        }
    }
}
