/*
 * Shows the saved notification setting when the settings view attaches. The flag, on by default,
 * is read on a ThreadPool thread and passed to the view from that thread; NotificationToggleTask
 * changes the same key later.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import org.zennora.booster.wifi.extender.base.core.Presenter;
import org.zennora.booster.wifi.extender.mvp.view.SettingLinearLayout;
import org.zennora.booster.wifi.extender.utils.ThreadPool;
import org.zennora.booster.wifi.extender.utils.ToastUtils;
import org.zennora.booster.wifi.extender.utils.AppConfig;

public final class SettingPresenter extends Presenter<SettingLinearLayout> {
    @Override
    public final void attachView(final SettingLinearLayout view) {
        super.attachView(view);

        if (view != null) {
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.getInstance();
                    boolean notificationShow = AppConfig.getInstance().getBoolean("setting_notification", true);
                    view.setNotificationStatus(notificationShow);
                }
            });
        }
    }
}
