/*
 * Stand-in for Facebook's AppEventsLogger, not the real SDK: every event a logger is given is
 * logged and kept, in order, in events (one list for all loggers).
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppEventsLogger {
    /** Each event received: first its name, second its parameters. */
    public static final List<Pair<String, Bundle>> events = new CopyOnWriteArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i("AppEventsLogger", "logEvent " + eventName + " " + parameters);
        events.add(Pair.create(eventName, parameters));
    }
}
