/*
 * Stand-in for AppLovin MAX's AppLovinSdkConfiguration, not the real SDK: what initialize found,
 * here the device's country.
 */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    private final String countryCode;

    AppLovinSdkConfiguration(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
