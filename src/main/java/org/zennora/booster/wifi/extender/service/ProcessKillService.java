package org.zennora.booster.wifi.extender.service;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Accessibility service of the power boost. While the boost's "mock" phase is on (the killapp
 * broadcast with action "mock", until "no_mock"), it presses the force-stop button of the
 * app-details screen, then the confirm dialog's OK, and goes back.
 */
public class ProcessKillService extends AccessibilityService {
    private BroadcastReceiver killAppReceiver;
    private boolean mock;

    /**
     * The secure setting lists the enabled services as flattened component names joined by ':'.
     */
    public static boolean isServiceEnabled(Context context) {
        String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (!TextUtils.isEmpty(services)) {
            ComponentName component = new ComponentName(context, ProcessKillService.class);
            for (String service : services.split(":")) {
                if (component.equals(ComponentName.unflattenFromString(service))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Below API 23 the overlay permission is granted at install.
     */
    public static boolean hasOverlayPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        killAppReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mock = "mock".equals(intent.getStringExtra("action"));
            }
        };
        registerReceiver(killAppReceiver, new IntentFilter("org.zennora.booster.wifi.extender.killapp"));
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        int type = event.getEventType();
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (!mock || root == null || (type != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                && type != AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)) {
            return;
        }
        // The confirm dialog is checked first: once its OK is pressed the app is stopped and the
        // details screen is left.
        if (click(root, "android:id/button1")) {
            performGlobalAction(GLOBAL_ACTION_BACK);
        } else if (!click(root, "com.android.settings:id/force_stop_button")) {
            click(root, "com.android.settings:id/right_button");
        }
    }

    /** Clicks the first enabled node with that view id in the tree under node. */
    private static boolean click(AccessibilityNodeInfo node, String viewId) {
        if (node == null) {
            return false;
        }
        if (viewId.equals(node.getViewIdResourceName()) && node.isEnabled()
                && node.performAction(AccessibilityNodeInfo.ACTION_CLICK)) {
            return true;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            if (click(node.getChild(i), viewId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (killAppReceiver != null) {
            unregisterReceiver(killAppReceiver);
        }
    }
}
