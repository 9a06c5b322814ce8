package com.aiming.mdt.sdk.ad.interstitialAd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the adt SDK: an interstitial that fills when its placement id is non-empty;
 * show() reports onADClose later on the main looper.
 */
public class InterstitialAd {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean ready;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InterstitialAdListener l = listener;
                if (placementId == null || placementId.isEmpty()) {
                    ready = false;
                    if (l != null) {
                        l.onADFail("No fill");
                    }
                    return;
                }
                ready = true;
                if (l != null) {
                    l.onADReady();
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Context context) {
        if (!ready) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InterstitialAdListener l = listener;
                if (l != null) {
                    l.onADClose();
                }
            }
        });
    }
}
