package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK: marker for any ad object passed to listeners.
 */
public interface Ad {
}
