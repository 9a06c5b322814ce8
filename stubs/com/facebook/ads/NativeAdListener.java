package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK: native ad callbacks.
 */
public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
