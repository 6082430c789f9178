/*
 * A screen-off receiver is created and registered in onCreate and unregistered in onDestroy, so
 * each ACTION_SCREEN_OFF in between starts LockScreenActivity.
 */
package org.zennora.booster.wifi.extender.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import org.zennora.booster.wifi.extender.activity.LockScreenActivity;

/**
 * Brings the lock screen back each time the screen goes off, for as long as the service runs.
 */
public class LockScreenService extends Service {
    private BroadcastReceiver screenOffReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        screenOffReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Intent lockIntent = new Intent(context, LockScreenActivity.class);
                // A receiver's context is not an Activity, so NEW_TASK is needed to start an
                // activity from it.
                lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(lockIntent);
            }
        };
        // ACTION_SCREEN_OFF reaches only receivers registered at runtime, not ones declared in the
        // manifest.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenOffReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null means no client can bind; the service only runs when started.
        return null;
    }
}
