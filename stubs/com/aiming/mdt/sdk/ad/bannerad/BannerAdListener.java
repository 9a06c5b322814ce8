package com.aiming.mdt.sdk.ad.bannerad;

/**
 * Stand-in for the adt SDK: banner ad callbacks.
 */
public interface BannerAdListener {
    void onADReady();

    void onADClick();

    void onADFail(String message);
}
