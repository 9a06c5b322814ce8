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
 * this class share one lock. The names differ from the manager's: getNativeCount returns
 * getPlatform, getNativeConfig returns getCallback, setIndex calls setState, and reset calls
 * destroy.
 */
public class NativeAdFacade
{

    public static synchronized void showNativeAd(Context context, AdConfig info, AdItem entry)
    {
        InterstitialAdManager.getInstance().load(context, info, entry);
    }

    public static synchronized int getNativeCount()
    {
        return InterstitialAdManager.getInstance().getPlatform();
    }

    public static synchronized AdConfig getNativeConfig()
    {
        return InterstitialAdManager.getInstance().getCallback();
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

    public static synchronized void setIndex(int index)
    {
        InterstitialAdManager.getInstance().setState(index);
    }

    public static synchronized void attachActivity(Activity activity)
    {
        InterstitialAdManager.getInstance().setActivity(activity);
    }

    public static synchronized void reset()
    {
        InterstitialAdManager.getInstance().destroy();
    }
}
