/*
 * Flips the stored "setting_notification" flag, which counts as on when unset, and shows the new
 * state on the settings layout.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import org.zennora.booster.wifi.extender.mvp.view.SettingLinearLayout;
import org.zennora.booster.wifi.extender.utils.ToastUtils;
import org.zennora.booster.wifi.extender.utils.AppConfig;

public final class NotificationToggleTask implements Runnable {
    private SettingLinearLayout layout;

    public NotificationToggleTask(SettingLinearLayout settingLinearLayout) {
        this.layout = settingLinearLayout;
    }

    @Override
    public void run() {
        ToastUtils.getInstance();
        boolean notificationShow = AppConfig.getInstance().getBoolean("setting_notification", true);
        ToastUtils.getInstance();
        AppConfig.getInstance().putBoolean("setting_notification", !notificationShow);
        // Uses the computed value rather than reading the store again, so the view matches what
        // was just written.
        layout.setNotificationStatus(!notificationShow);
    }
}
