package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK: ad size labels.
 */
public class AppLovinAdSize {
    public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize();

    private AppLovinAdSize() {
    }
}
