package org.zennora.booster.wifi.extender.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import org.zennora.booster.wifi.extender.manager.ListenerRegistry;

/**
 * Passes the Wi-Fi state, scan-result and RSSI broadcasts on to every listener in ListenerRegistry
 * that is still alive.
 */
public class WifiBroadcastReceiver extends BroadcastReceiver {

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        context.registerReceiver(new WifiBroadcastReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (ListenerRegistry.ListenerEntry entry : ListenerRegistry.getInstance().listeners) {
            // Listeners are held weakly; a collected one is skipped.
            ListenerRegistry.Listener listener = entry.listener.get();
            if (listener != null) {
                listener.onIntentReceived(intent);
            }
        }
    }
}
