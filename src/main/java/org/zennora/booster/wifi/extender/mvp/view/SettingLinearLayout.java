/*
 * Shows the settings screen's notification switch and turns the status-bar notification on or off.
 * A click on the notification row does nothing until setPresenter has supplied a SettingPresenter.
 * After that, each click runs a NotificationToggleTask on ThreadPool with the view taken from the
 * presenter. setNotificationStatus applies a chosen state: it shows or cancels the notification
 * through NotificationBarManager, then posts the matching switch icon through
 * ToastUtils.runOnUiThread.
 */
package org.zennora.booster.wifi.extender.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.base.core.Presenter;
import org.zennora.booster.wifi.extender.base.mvp.view.BaseView;
import org.zennora.booster.wifi.extender.manager.NotificationBarManager;
import org.zennora.booster.wifi.extender.mvp.presenter.NotificationToggleTask;
import org.zennora.booster.wifi.extender.mvp.presenter.SettingPresenter;
import org.zennora.booster.wifi.extender.utils.ThreadPool;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

public class SettingLinearLayout extends LinearLayout implements BaseView {
    SettingPresenter presenter;
    ImageView notificationIcon;
    private RelativeLayout notificationLayout;

    public SettingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children can only be found once inflation has finished. If the row id is missing from
        // the layout, the listener call below throws.
        this.notificationLayout = findViewById(R.id.activity_set_notification_layout);
        this.notificationIcon = findViewById(R.id.activity_set_notification_switch_icon);
        this.notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (presenter != null) {
                    // The task gets the view held by the presenter, not necessarily this instance.
                    // If that reference yields null, the click is dropped.
                    SettingLinearLayout settingLinearLayout = presenter.view.get();
                    if (settingLinearLayout != null) {
                        ThreadPool.execute(new NotificationToggleTask(settingLinearLayout));
                    }
                }
            }
        });
    }

    @Override
    public void setPresenter(Presenter presenter) {
        this.presenter = (SettingPresenter) presenter;
    }

    public View getView() {
        return this;
    }

    /**
     * The notification is shown or cancelled on the calling thread and only the icon swap is
     * posted, so isOpened is final for the runnable to capture.
     */
    public void setNotificationStatus(final boolean isOpened) {
        if (isOpened) {
            NotificationBarManager.getInstance().showNotification();
        } else {
            NotificationBarManager.getInstance().cancelNotification();
        }
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                notificationIcon.setImageResource(isOpened ? R.drawable.notification_open_icon : R.drawable.notification_close_icon);
            }
        });
    }
}
