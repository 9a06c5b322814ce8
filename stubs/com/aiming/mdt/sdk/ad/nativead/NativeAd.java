package com.aiming.mdt.sdk.ad.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.aiming.mdt.sdk.bean.AdInfo;

import java.util.List;

/**
 * Stand-in for the adt SDK: a native ad that fills when its placement id is non-empty, answering
 * later on the main looper. Registered views report clicks on the filled ad.
 */
public class NativeAd {
    private final String placementId;
    private NativeAdListener listener;
    private AdInfo adInfo;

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
                    adInfo = new AdInfo("Title " + placementId, "Body " + placementId, "Open");
                    l.onADReady(adInfo);
                }
            }
        });
    }

    public void registerNativeAdView(NativeAdView adView, List<View> clickableViews) {
        for (View view : clickableViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NativeAdListener l = listener;
                    if (l != null && adInfo != null) {
                        l.onADClick(adInfo);
                    }
                }
            });
        }
    }

    public void destroy(Context context) {
        listener = null;
    }
}
