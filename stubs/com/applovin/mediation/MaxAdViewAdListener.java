/*
 * Stand-in for AppLovin MAX's MaxAdViewAdListener, not the real SDK: an ad's events plus a
 * banner's expand and collapse.
 */
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
