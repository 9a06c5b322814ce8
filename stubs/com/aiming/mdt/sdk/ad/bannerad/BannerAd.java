package com.aiming.mdt.sdk.ad.bannerad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for the adt SDK: a banner view that fills when its placement id is non-empty,
 * answering later on the main looper.
 */
public class BannerAd extends FrameLayout {
    private final String placementId;
    private BannerAdListener listener;

    public BannerAd(Context context, String placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BannerAdListener l = listener;
                if (l == null) {
                    return;
                }
                if (placementId == null || placementId.isEmpty()) {
                    l.onADFail("No fill");
                } else {
                    l.onADReady();
                }
            }
        });
    }

    public void destroy(Context context) {
        listener = null;
    }
}
