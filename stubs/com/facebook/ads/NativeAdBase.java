package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK: base of native ads, holding the media cache flag.
 */
public class NativeAdBase {
    public enum MediaCacheFlag {
        ALL
    }
}
