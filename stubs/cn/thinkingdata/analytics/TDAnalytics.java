/*
 * Stand-in for ThinkingData's TDAnalytics, not the real SDK: init keeps the app id, and every
 * login's account id is logged and kept, in order, in logins.
 */
package cn.thinkingdata.analytics;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TDAnalytics {
    private static final String TAG = "TDAnalytics";

    /** Each account id login received. */
    public static final List<String> logins = new CopyOnWriteArrayList<>();

    /** The app id init was given; null before init. */
    public static volatile String appId;

    public static void init(Context context, String appId, String serverUrl) {
        TDAnalytics.appId = appId;
        Log.i(TAG, "init: app id " + appId + ", server " + serverUrl);
    }

    public static void login(String accountId) {
        Log.i(TAG, "login " + accountId);
        logins.add(accountId);
    }
}
