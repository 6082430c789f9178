/*
 * Handles the install referrer broadcast. It first passes the intent to the analytics
 * CampaignTrackingReceiver, then URL-decodes the referrer extra and stores its utm_source value as
 * an analytics user property.
 */
package org.zennora.booster.wifi.extender.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.zennora.booster.wifi.extender.manager.AnalyticsLogger;

public class InstallReferrerBroadcast extends BroadcastReceiver {
    private Map<String, Object> params = new HashMap<>();
    @Override
    public void onReceive(final Context context, final Intent intent) {
        new CampaignTrackingReceiver().onReceive(context, intent);
        // Any exception from reading, decoding or parsing the referrer is swallowed.
        try {
            String referrer = intent.getStringExtra("referrer");
            referrer = URLDecoder.decode(referrer, "utf-8");
            if (TextUtils.isEmpty(referrer) || !referrer.contains("=") || !referrer.contains("utm_source")) {
                return;
            }
            String[] pairs = referrer.split("&");
            for (String pair : pairs) {
                if (!pair.contains("=") || !pair.contains("utm_source")) {
                   continue;
                }
                // Example: "utm_source=abc" splits to two parts and stores abc. "utm_source="
                // splits to one part and is skipped. For "utm_source=a=b" only "a" is stored.
                String[] keyValue = pair.split("=");
                if (keyValue.length <= 1) {
                    continue;
                }
                this.params.put("utm_source", keyValue[1]);
                AnalyticsLogger.getInstance();
                AnalyticsLogger.setUserProperties(this.params);
            }
        } catch (Exception e) {
        }
    }
}
