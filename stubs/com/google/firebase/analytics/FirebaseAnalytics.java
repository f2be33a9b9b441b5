/*
 * Stand-in for Firebase Analytics' FirebaseAnalytics, not the real SDK: one per process; every
 * event it is given is logged and kept, in order, in events.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FirebaseAnalytics {
    /** Each event received: first its name, second its parameters. */
    public static final List<Pair<String, Bundle>> events = new CopyOnWriteArrayList<>();

    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", "logEvent " + name + " " + params);
        events.add(Pair.create(name, params));
    }
}
