/*
 * Stand-in for AppLovin MAX's MaxAdRevenueListener, not the real SDK: told the revenue of each
 * shown ad.
 */
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
