package com.aiming.mdt.sdk.ad.interstitialAd;

import com.aiming.mdt.sdk.ad.interactivead.InteractiveAdListener;

/**
 * Stand-in for the adt SDK: interstitial ad callbacks, the interactive ad's and a click.
 */
public interface InterstitialAdListener extends InteractiveAdListener {
    void onADClick();
}
