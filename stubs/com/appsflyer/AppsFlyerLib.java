/*
 * Stand-in for AppsFlyer's AppsFlyerLib, not the real SDK: start keeps the dev key and reports
 * success; every in-app event is logged and kept, in order, in events.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";

    /** Each in-app event received: first its name, second its values (null when none). */
    public static final List<Pair<String, Map<String, Object>>> events = new CopyOnWriteArrayList<>();

    /** The dev key start was given; null before start. */
    public static volatile String devKey;

    private static AppsFlyerLib instance;

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public void start(Context context, String devKey, AppsFlyerRequestListener listener) {
        AppsFlyerLib.devKey = devKey;
        Log.i(TAG, "start: dev key " + devKey);
        listener.onSuccess();
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "logEvent " + eventName + " " + eventValues);
        events.add(Pair.create(eventName, eventValues));
    }
}
