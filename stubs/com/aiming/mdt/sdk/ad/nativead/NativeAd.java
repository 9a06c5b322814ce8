package com.aiming.mdt.sdk.ad.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aiming.mdt.sdk.bean.AdInfo;

/**
 * Stand-in for the adt SDK: a native ad that fills when its placement id is non-empty, answering
 * later on the main looper.
 */
public class NativeAd {
    private final String placementId;
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NativeAdListener l = listener;
                if (l == null) {
                    return;
                }
                if (placementId == null || placementId.isEmpty()) {
                    l.onADFail("No fill");
                } else {
                    l.onADReady(new AdInfo("Title " + placementId, "Body " + placementId, "Open"));
                }
            }
        });
    }

    public void destroy(Context context) {
        listener = null;
    }
}
