/*
 * Stand-in for AppLovin MAX's MaxAdFormat, not the real SDK: only the rewarded format is served.
 */
package com.applovin.mediation;

public enum MaxAdFormat {
    REWARDED
}
