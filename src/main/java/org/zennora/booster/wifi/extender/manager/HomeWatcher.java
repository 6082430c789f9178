/*
 * Watches the system close-dialogs broadcast to react when the user presses Home during a power
 * boost. The constructor builds the IntentFilter for Intent.ACTION_CLOSE_SYSTEM_DIALOGS.
 * HomeKeyEventReceiver, an inner class that reads the enclosing watcher's holder, acts on that
 * broadcast. ManagerHolder wraps the BoostPresenter whose state the receiver reads and changes,
 * and broadcasts are ignored while holder is null.
 */
package org.zennora.booster.wifi.extender.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import bolts.AppUtils;

import java.io.IOException;

import org.zennora.booster.wifi.extender.mvp.presenter.BoostPresenter;
import org.zennora.booster.wifi.extender.mvp.presenter.PowerBoostPauseRunnable;
import org.zennora.booster.wifi.extender.utils.ThreadPool;

public final class HomeWatcher {
    public ManagerHolder holder;
    public Context context;
    public IntentFilter intentFilter;
    public HomeKeyEventReceiver homeKeyReceiver;

    public HomeWatcher(Context context) {
        this.context = context;
        intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public final class HomeKeyEventReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null && holder != null) {
                    // Only the "homekey" reason acts, and only after the boost has completed.
                    // skipAnimation is set; then, if apps remain, their list is saved under
                    // "last_power_boost_remain_app_info" before the layout is restored and
                    // PowerBoostPauseRunnable runs on the thread pool.
                    if (TextUtils.equals(reason, "homekey")) {
                        if (holder.manager.boostCompleted) {
                            holder.manager.skipAnimation = true;
                            if (!AppUtils.isEmpty(holder.manager.appInfos)) {
                                try {
                                    AppUtils.saveObject(holder.manager.context, "last_power_boost_remain_app_info", holder.manager.appInfos);
                                } catch (IOException e) {
                                    // A failed save is only printed, and the restore and pause
                                    // still run.
                                    e.printStackTrace();
                                }
                                holder.manager.restoreLayout();
                                ThreadPool.execute(new PowerBoostPauseRunnable());
                            }
                        }
                    } else if (TextUtils.equals(reason, "recentapps")) {
                    }
                }
            }
        }
    }

    public static final class ManagerHolder {
        public BoostPresenter manager;

        public ManagerHolder(BoostPresenter boostManager) {
            manager = boostManager;
        }
    }
}
