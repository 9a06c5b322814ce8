package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads SDK: an interstitial that fills when its unit id is
 * non-empty; show() reports only onAdClosed.
 */
public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener l = listener;
                if (adUnitId == null || adUnitId.isEmpty()) {
                    loaded = false;
                    if (l != null) {
                        l.onAdFailedToLoad(3);
                    }
                    return;
                }
                loaded = true;
                if (l != null) {
                    l.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        // onAdOpened is not sent: the project treats it as a click
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // isLoaded stays true after show here; a real interstitial shows once per load.
                AdListener l = listener;
                if (l != null) {
                    l.onAdClosed();
                }
            }
        });
    }
}
