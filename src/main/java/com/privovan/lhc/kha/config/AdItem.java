package com.privovan.lhc.kha.config;

/**
 * One ad source of a group: the network that serves it, its unit id and its type ("interstitial",
 * "native" or "video").
 */
public class AdItem {
    private final String network;
    /**
     * Comes from the config's unit_id and may be empty. An empty id fails to load, so the next
     * item is tried.
     */
    private final String adId;
    private final String type;

    public AdItem(String network, String adId, String type) {
        this.network = network;
        this.adId = adId;
        this.type = type;
    }

    public String getNetwork() {
        return network;
    }

    public String getAdId() {
        return adId;
    }

    public String getType() {
        return type;
    }
}
