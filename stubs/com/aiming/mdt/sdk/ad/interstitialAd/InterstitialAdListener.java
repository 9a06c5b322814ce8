package com.aiming.mdt.sdk.ad.interstitialAd;

/**
 * Stand-in for the adt SDK: interstitial ad callbacks.
 */
public interface InterstitialAdListener {
    void onADReady();

    void onADClick();

    void onADFail(String message);

    void onADClose();
}
