/*
 * Gives other code a single static entry point to the native ad state held by
 * InterstitialAdManager and keeps no state of its own. Each method looks up the singleton on every
 * call, so each result reflects what the manager holds at that moment.
 */
package com.privovan.lhc.kha.ad;

import android.app.Activity;
import android.content.Context;

import com.aiming.mdt.sdk.bean.AdInfo;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.privovan.lhc.kha.Views.InterstitialAdManager;
import com.privovan.lhc.kha.config.AdConfig;
import com.privovan.lhc.kha.config.AdItem;

/**
 * Static, synchronized pass-through to the InterstitialAdManager singleton, so all calls through
 * this class share one lock. showNativeAd calls load and reset calls destroy; the getters and
 * setters pass straight on.
 */
public class NativeAdFacade
{

    /**
     * Passes the context, config and item to the manager's load; nothing in this method shows an
     * ad directly.
     */
    public static synchronized void showNativeAd(Context context, AdConfig adConfig, AdItem adItem)
    {
        InterstitialAdManager.getInstance().load(context, adConfig, adItem);
    }

    public static synchronized int getPlatform()
    {
        return InterstitialAdManager.getInstance().getPlatform();
    }

    public static synchronized AdConfig getAdConfig()
    {
        return InterstitialAdManager.getInstance().getAdConfig();
    }

    public static synchronized NativeAd getFacebookNativeAd()
    {
        return InterstitialAdManager.getInstance().getFbNativeAd();
    }

    public static synchronized UnifiedNativeAd getUnifiedNativeAd()
    {
        return InterstitialAdManager.getInstance().getAdMobNativeAd();
    }

    public static synchronized com.aiming.mdt.sdk.ad.nativead.NativeAd getAdtNativeAd()
    {
        return InterstitialAdManager.getInstance().getAdtNativeAd();
    }

    public static synchronized AdInfo getAdInfo()
    {
        return InterstitialAdManager.getInstance().getAdtInfo();
    }

    public static synchronized void setState(int state)
    {
        InterstitialAdManager.getInstance().setState(state);
    }

    public static synchronized void attachActivity(Activity activity)
    {
        InterstitialAdManager.getInstance().setActivity(activity);
    }

    /**
     * Because destroy runs under the same class lock, a getter called through this class cannot
     * run in the middle of it.
     */
    public static synchronized void reset()
    {
        InterstitialAdManager.getInstance().destroy();
    }
}
