package com.google.android.gms.ads.formats;

/**
 * Stand-in for the Google Mobile Ads SDK: (empty) native ad options.
 */
public class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
