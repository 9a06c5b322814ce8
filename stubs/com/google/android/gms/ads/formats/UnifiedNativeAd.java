package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;

/**
 * Stand-in for the Google Mobile Ads SDK: a loaded native ad whose texts come from its unit id. A
 * click reaches the AdListener of the AdLoader that loaded it.
 */
public class UnifiedNativeAd {
    private final String unitId;
    private final AdListener adListener;
    private final Image icon = new Image(new ColorDrawable(Color.GRAY));

    public UnifiedNativeAd(String unitId, AdListener adListener) {
        this.unitId = unitId;
        this.adListener = adListener;
    }

    /** Reports a click as the SDK does: onAdClicked, then onAdOpened. */
    void click() {
        if (adListener != null) {
            adListener.onAdClicked();
            adListener.onAdOpened();
        }
    }

    /**
     * Fixed text built from the unit id; the SDK returns the advertiser's headline.
     */
    public String getHeadline() {
        return "Title " + unitId;
    }

    public String getBody() {
        return "Body " + unitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return icon;
    }

    public static class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
