package com.privovan.lhc.kha.Utils;

/**
 * Keys of the ad slots in the shipped ad config.
 */
public class AdIds {
    /**
     * Each value must match its slot key in the config, or that slot is not found.
     */
    public static final String startAdId = "start";
    public static final String popupAdId = "popup";
    public static final String exitSlot = "exit";
    public static final String BANNER = "banner";
    public static final String videoAdId = "video";
}
