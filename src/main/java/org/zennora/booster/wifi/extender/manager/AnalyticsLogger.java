/*
 * Sends analytics events down two paths. Each event goes synchronously to AnalyticsSdk.track, then
 * is wrapped in a Message and posted to a background HandlerThread. There the handler builds a hit
 * with the event under the "&ea" key plus any parameters, and sends it through the application's
 * Tracker. initLogThread creates that thread and handler lazily, and again if the thread has died;
 * logHandler is static state shared by every caller. setUserProperties forwards a property map to
 * AnalyticsSdk as a UserPropertiesTask.
 */
package org.zennora.booster.wifi.extender.manager;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import bolts.AppUtils;

import com.a.a.UserPropertiesTask;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.zennora.booster.wifi.extender.application.GarleVanSignalApplication;

public class AnalyticsLogger {
    private static AnalyticsLogger instance;
    private static HandlerThread logThread;
    private static Handler logHandler;

    public static synchronized AnalyticsLogger getInstance() {
        if (instance == null) {
            instance = new AnalyticsLogger();
        }
        return instance;
    }

    /**
     * A null or empty event name is ignored before either path runs.
     */
    public static void logEvent(final String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        // The event goes to AnalyticsSdk first, then is queued for the log thread.
        com.a.a.AnalyticsSdk.getInstance().track(event, null);
        initLogThread();
        if (logHandler != null) {
            Message message = Message.obtain();
            Bundle data = new Bundle();
            data.putString("action", event);
            message.setData(data);
            logHandler.sendMessage(message);
        }
    }

    public static void logEventWithParams(final String event, final String... params) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        try {
            HashMap<String, String> values = new HashMap<>();
            // params are read as key/value pairs. Example: ("a", "1", "b") stores a=1 and drops
            // the unpaired trailing "b". A pair whose key is null or empty is skipped, while a
            // null value is kept in the map.
            for (int i = 0; i < params.length; i = i + 2) {
                if (params.length <= i + 1 || TextUtils.isEmpty(params[i])) {
                    continue;
                }
                values.put(params[i], params[i + 1]);
            }
            com.a.a.AnalyticsSdk.getInstance().track(event, new JSONObject(values));
            initLogThread();
            if (logHandler != null) {
                Message message = Message.obtain();
                Bundle data = new Bundle();
                data.putString("action", event);
                // The HashMap goes in as a Serializable so handleMessage can read it back as a
                // Map; logEvent omits it, so params is null there.
                data.putSerializable("params", values);
                message.setData(data);
                logHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is sent when the resulting JSON has no entries or when
     * analyticsSdk.isInitialized("setUserProperties") returns false.
     */
    public static void setUserProperties(Map<String, Object> params) {
        if (AppUtils.isEmpty(params)) {
            return;
        }
        JSONObject properties = new JSONObject(params);
        com.a.a.AnalyticsSdk analyticsSdk = com.a.a.AnalyticsSdk.getInstance();
        if (properties.length() == 0 || !analyticsSdk.isInitialized("setUserProperties")) {
            return;
        }
        analyticsSdk.post(new UserPropertiesTask(analyticsSdk,
                properties));
    }

    private static synchronized void initLogThread() {
        // A thread that has stopped is replaced with a new thread and handler, so events are not
        // posted to a dead looper.
        if (logThread == null || !logThread.isAlive()) {
            synchronized (AnalyticsLogger.class) {
                logThread = new HandlerThread("LogThread");
                logThread.start();
                logHandler = new Handler(logThread.getLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        String event = msg.getData().getString("action");
                        Map<String, String> params = (Map<String, String>) msg.getData().getSerializable("params");
                        try {
                            // AppUtils.appContext must be the application object that provides
                            // getTracker. Any failure here, including a failed cast or send, is
                            // swallowed so the log thread keeps handling messages.
                            Tracker tracker = ((GarleVanSignalApplication) AppUtils.appContext).getTracker();
                            com.google.android.gms.analytics.HitBuilder builder = new com.google.android.gms.analytics.HitBuilder();
                            builder.set("&ea", event);
                            if (params != null) {
                                Set<String> keys = params.keySet();
                                for (String key : keys) {
                                    // Parameter keys are set on the hit exactly as given,
                                    // alongside "&ea".
                                    builder.set(key, params.get(key));
                                }
                            }
                            tracker.send(builder.build());
                        } catch (Exception e) {
                        }
                    }
                };
            }
        }
    }
}
