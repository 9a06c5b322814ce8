package com.aiming.mdt.sdk.ad.interactivead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the adt SDK: an interactive ad that fills when its placement id is non-empty;
 * show() reports onADClose later on the main looper.
 */
public class InteractiveAd {
    private final String placementId;
    private InteractiveAdListener listener;
    private boolean ready;

    public InteractiveAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setListener(InteractiveAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InteractiveAdListener l = listener;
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
                InteractiveAdListener l = listener;
                if (l != null) {
                    l.onADClose();
                }
            }
        });
    }
}
