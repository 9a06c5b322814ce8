package com.aiming.mdt.sdk.ad.videoad;

/**
 * Stand-in for the adt SDK: video ad callbacks, each naming the placement.
 */
public interface VideoAdListener {
    void onADReady(String placementId);

    void onADClick(String placementId);

    void onADFail(String message);

    void onAdFinish(String placementId, boolean complete);
}
