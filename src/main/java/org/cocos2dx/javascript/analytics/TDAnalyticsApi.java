package org.cocos2dx.javascript.analytics;

import android.content.Context;

import cn.thinkingdata.analytics.TDAnalytics;

/**
 * The game's ThinkingData analytics: started once with the project's app id and server, then
 * told the account of each login.
 */
public class TDAnalyticsApi {
    private static final String TD_APP_ID = "YOUR_TD_APP_ID";
    private static final String TD_SERVER_URL = "YOUR_TD_SERVER_URL";

    public static void init(Context context) {
        TDAnalytics.init(context, TD_APP_ID, TD_SERVER_URL);
    }

    public static void login(String accountId) {
        TDAnalytics.login(accountId);
    }
}
