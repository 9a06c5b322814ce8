package com.aiming.mdt.sdk.ad.interactivead;

/**
 * Stand-in for the adt SDK: interactive ad callbacks.
 */
public interface InteractiveAdListener {
    void onADReady();

    void onADFail(String message);

    void onADClose();
}
