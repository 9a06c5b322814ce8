package com.aiming.mdt.sdk.ad.interstitialAd;

import android.content.Context;

import com.aiming.mdt.sdk.ad.interactivead.InteractiveAd;

/**
 * Stand-in for the adt SDK: an interstitial loads and shows as the interactive ad stand-in does.
 */
public class InterstitialAd extends InteractiveAd {

    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }
}
