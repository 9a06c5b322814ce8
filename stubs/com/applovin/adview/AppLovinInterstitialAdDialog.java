package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

/**
 * Stand-in for the AppLovin SDK: shows an ad, reporting displayed then hidden later on the main
 * looper.
 */
public class AppLovinInterstitialAdDialog {
    private AppLovinAdDisplayListener displayListener;

    AppLovinInterstitialAdDialog() {
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        this.displayListener = listener;
    }

    public void showAndRender(final AppLovinAd ad) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // read the field now: callers may set the listener after this call
                AppLovinAdDisplayListener l = displayListener;
                if (l != null) {
                    // Hidden follows at once; real dialogs wait for dismissal.
                    l.adDisplayed(ad);
                    l.adHidden(ad);
                }
            }
        });
    }
}
