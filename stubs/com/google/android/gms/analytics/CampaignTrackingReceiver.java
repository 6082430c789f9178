// Stand-in for Google Play services' install-campaign receiver: the referrer is logged, not tracked.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("GAv4", "campaign not tracked: " + intent.getStringExtra("referrer"));
    }
}
