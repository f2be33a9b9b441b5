/*
 * Stand-in for AppLovin MAX's MaxRewardedAd, not the real SDK: one per ad unit. loadAd fills it
 * at once; showAd plays the loaded ad through displayed, revenue paid, rewarded and hidden, in
 * that order, and reports a display failure when no ad is loaded. Events are logged.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private static final String TAG = "MaxRewardedAd";
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    /** What the stand-in network pays for each ad loaded from now on; test code may change it. */
    public static volatile double revenue = 0.01;

    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return instances.computeIfAbsent(adUnitId, MaxRewardedAd::new);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        loadedAd = new MaxAd(adUnitId, revenue);
        Log.i(TAG, "loaded " + adUnitId + ", revenue " + loadedAd.getRevenue());
        listener.onAdLoaded(loadedAd);
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void showAd() {
        MaxAd ad = loadedAd;
        if (ad == null) {
            Log.i(TAG, "display failed: no ad loaded for " + adUnitId);
            listener.onAdDisplayFailed(null, new MaxError(-1, "No ad is ready to show"));
            return;
        }
        loadedAd = null;
        Log.i(TAG, "shown " + adUnitId + ": displayed, revenue paid, rewarded, hidden");
        listener.onAdDisplayed(ad);
        revenueListener.onAdRevenuePaid(ad);
        listener.onUserRewarded(ad, new MaxReward());
        listener.onAdHidden(ad);
    }
}
