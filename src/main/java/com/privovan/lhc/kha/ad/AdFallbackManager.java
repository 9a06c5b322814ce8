package com.privovan.lhc.kha.ad;

import android.content.Context;

import com.privovan.lhc.kha.config.AdConfig;
import com.privovan.lhc.kha.config.AdGroup;
import com.privovan.lhc.kha.config.AdItem;

/**
 * Walks the items of group 0 of the start or popup slot in order, one at a time: a "native" item
 * goes to NativeAdFacade, any other to InterstitialAdHelper. A failed load moves on to the next
 * item; past the last one it stops.
 */
public class AdFallbackManager
{
    private static AdFallbackManager instance;

    private Context context;
    private AdConfig adConfig;
    /**
     * -1 means no item has been tried yet; loadNextAd increments before reading, so the first try
     * is item 0.
     */
    private int itemIndex = -1;

    public static synchronized AdFallbackManager getInstance()
    {
        if (instance == null)
        {
            instance = new AdFallbackManager();
        }
        return instance;
    }

    /**
     * Every call restarts from the first item. An unknown slot leaves adConfig null, and nothing
     * loads.
     */
    public synchronized void showAd(Context context, String slot)
    {
        this.context = context;
        adConfig = AdManager.getInstance().getAdConfig(slot);
        itemIndex = -1;
        loadNextAd();
    }

    /**
     * Only group 0 is used here, and the slot's order is ignored. Past the last item, itemIndex
     * keeps growing and each later call returns without loading.
     */
    public synchronized void loadNextAd()
    {
        if (adConfig == null || !adConfig.isEnabled() || adConfig.getGroupCount() < 1)
        {
            return;
        }
        AdGroup group = adConfig.getGroup(0);
        ++itemIndex;
        if (itemIndex >= group.getItemCount())
        {
            return;
        }
        AdItem item = group.getItem(itemIndex);
        if (item.getType().equalsIgnoreCase("native"))
        {
            NativeAdFacade.showNativeAd(context, adConfig, item);
        } else
        {
            InterstitialAdHelper.getInstance().loadAd(context, item);
        }
    }

    /**
     * This method takes no lock of its own and relies on loadNextAd being synchronized.
     */
    public void onAdLoadFailed()
    {
        loadNextAd();
    }
}
