package org.zennora.booster.wifi.extender.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.zennora.booster.wifi.extender.activity.SlidingActivity;

/**
 * Receives a tap on the ongoing notification bar. Its WIFI_STATE is 88 when the bar offered the
 * boost (online) and 87 when it offered to connect; the main screen shows the boost page online
 * and the WiFi list otherwise, so both open it.
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startActivity(SlidingActivity.createIntent(context));
    }
}
