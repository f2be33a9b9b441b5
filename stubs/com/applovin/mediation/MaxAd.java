/*
 * Stand-in for AppLovin MAX's MaxAd, not the real SDK: one filled rewarded ad of an ad unit and
 * the revenue it pays when shown. It is shown without a placement.
 */
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;
    private final double revenue;

    public MaxAd(String adUnitId, double revenue) {
        this.adUnitId = adUnitId;
        this.revenue = revenue;
    }

    public double getRevenue() {
        return revenue;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return MaxAdFormat.REWARDED;
    }

    public String getPlacement() {
        return null;
    }

    public String getNetworkPlacement() {
        return adUnitId;
    }
}
