/*
 * Stand-in for AppLovin MAX's AppLovinSdk, not the real SDK: one per process; initialize reports
 * the SDK initialized at once, with a configuration for the device's country.
 */
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Locale;

public class AppLovinSdk {
    private static final String TAG = "AppLovinSdk";
    private static AppLovinSdk instance;

    private AppLovinSdkConfiguration configuration;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public void initialize(AppLovinSdkInitializationConfiguration config, SdkInitializationListener listener) {
        Log.i(TAG, "initialize: sdk key " + config.sdkKey + ", mediation " + config.mediationProvider);
        configuration = new AppLovinSdkConfiguration(Locale.getDefault().getCountry());
        listener.onSdkInitialized(configuration);
    }

    public void showMediationDebugger() {
        Log.i(TAG, "showMediationDebugger");
    }

    /** Null until initialize. */
    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }
}
