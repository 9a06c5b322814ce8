/*
 * Preloads one native ad for the exit slot in advance by trying the items in the first group of
 * that slot's config, one network after another. init reads the config and resets the cursor.
 * loadNextAd then picks the item at loadIndex and passes its ad id to the matching network loader.
 * On success a loader's listener stores the ad object, sets adType and raises the loaded flag;
 * Facebook and AdMob failures call loadNextAd again to move on. All state is static, so callers
 * read the result through the getters once the asynchronous callbacks have run.
 */
package com.privovan.lhc.kha.ad;

import android.content.Context;

import com.aiming.mdt.sdk.bean.AdInfo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.privovan.lhc.kha.Utils.AdIds;
import com.privovan.lhc.kha.Utils.EventTracker;
import com.privovan.lhc.kha.Utils.OtherUtil;
import com.privovan.lhc.kha.config.AdConfig;
import com.privovan.lhc.kha.config.AdGroup;
import com.privovan.lhc.kha.config.AdItem;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitAdPreloader
{
    /**
     * Set by init and used by every loader to build its ad object, so init has to run before any
     * load.
     */
    private static Context appContext = null;

    private static NativeAd facebookNativeAd = null;
    private static UnifiedNativeAd unifiedNativeAd = null;
    private static com.aiming.mdt.sdk.ad.nativead.NativeAd adtNativeAd = null;
    private static AdInfo adInfo = null;

    /**
     * Raised only by a success callback; it is cleared by a new Facebook request and by each
     * failure callback.
     */
    private static boolean loaded = false;
    // 0 facebook，1 admob，2 adt
    private static int adType = -1;
    private static AdConfig adConfig = null;
    /**
     * Position of the item being tried within group 0; -1 means nothing has started, because
     * loadNextAd increments before reading.
     */
    private static int loadIndex = -1;

    public static boolean isLoaded()
    {
        return loaded;
    }

    /**
     * Still -1 until some load succeeds, and a later failure leaves the old value in place, so
     * check isLoaded first.
     */
    public static int getAdType()
    {
        return adType;
    }

    public static NativeAd getFacebookNativeAd()
    {
        return facebookNativeAd;
    }

    public static UnifiedNativeAd getUnifiedNativeAd()
    {
        return unifiedNativeAd;
    }

    public static com.aiming.mdt.sdk.ad.nativead.NativeAd getAdtNativeAd()
    {
        return adtNativeAd;
    }

    public static AdInfo getAdInfo()
    {
        return adInfo;
    }

    /**
     * Returns without loading when the slot has no config, is disabled or has no order entries.
     */
    public static void init(Context context)
    {
        appContext = context;

        adConfig = AdManager.getInstance().getAdConfig(AdIds.exitSlot);
        if (adConfig == null || !adConfig.isEnabled() || adConfig.getOrderCount() < 1)
        {
            return;
        }

        // Reset to -1 so the increment in loadNextAd lands on item 0, even after an earlier walk
        // has advanced.
        loadIndex = -1;
        loadNextAd();
    }

    private static void loadNextAd()
    {
        ++loadIndex;
        // Always reads group 0, whatever the config's order entries hold.
        AdGroup adGroup = adConfig.getGroup(0);
        // 超出预设广告网络
        if (loadIndex < 0 || loadIndex >= adGroup.getItemCount())
        {
            // Ends the walk: with two items, a third call sees loadIndex 2 and returns, and loaded
            // stays false.
            return;
        }
        // 当前广告网络配置
        AdItem adItem = adGroup.getItem(loadIndex);
        // Network names compare case-insensitively; an unrecognised name starts no request, so no
        // callback follows and no later item is tried.
        if (adItem.getNetwork().equalsIgnoreCase("facebook"))
        {
            // 加载facebook广告
            loadFacebookAd(adItem.getAdId());
        } else if (adItem.getNetwork().equalsIgnoreCase("admob"))
        {
            // 加载admob广告
            loadAdmobAd(adItem.getAdId());
        } else if (adItem.getNetwork().equalsIgnoreCase("adt"))
        {
            // 加载adt广告
            loadAdtAd(adItem.getAdId());
        }
    }

    private static void loadFacebookAd(final String adId)
    {
        // Replaces any earlier Facebook ad object; the listener below reads and clears this static
        // field.
        facebookNativeAd = new NativeAd(appContext, adId);
        facebookNativeAd.setAdListener(new NativeAdListener()
        {
            @Override
            public void onMediaDownloaded(Ad ad)
            {

            }

            @Override
            public void onError(Ad ad, AdError adError)
            {
                // Cleared before moving on, so getFacebookNativeAd does not hand out the failed
                // object.
                loaded = false;
                facebookNativeAd = null;
                // errorCode获取错误码
                // errorMessage获取错误信息
                OtherUtil.LogErr("pre load exit ad error code:" + adError.getErrorCode() + " msg:" + adError.getErrorMessage());
                // The code and message go into the event's extra data; a JSONException is only
                // printed, and the event is still sent.
                JSONObject jo = new JSONObject();
                try {
                    jo.put("code", adError.getErrorCode());
                    jo.put("msg", adError.getErrorMessage());
                }catch (JSONException e)
                {
                    e.printStackTrace();
                }
                EventTracker.reportEventWithExtra("pre_exit_ad_load_error_fb", jo);
                // Advances to the next configured item, so a failing network falls back to the one
                // after it.
                loadNextAd();
            }

            @Override
            public void onAdLoaded(Ad ad)
            {
                OtherUtil.LogErr("pre load exit ad ready");
                EventTracker.reportEvent("pre_exit_ad_loaded_fb");
                loaded = true;
                adType = 0;
            }

            @Override
            public void onAdClicked(Ad ad)
            {

            }

            @Override
            public void onLoggingImpression(Ad ad)
            {

            }
        });

        EventTracker.reportEvent("pre_exit_ad_request_fb");

        OtherUtil.LogErr("pre start load exit ad:" + adId);
        // Cleared before the request so that a ready flag from an earlier load is not seen while
        // this one runs.
        loaded = false;
        // MediaCacheFlag.ALL asks the SDK to cache the ad's media together with the ad.
        facebookNativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    private static void loadAdmobAd(final String adId)
    {
        // The loaded ad arrives through the unified native listener; load failures arrive through
        // the AdListener below.
        AdLoader adLoader = new AdLoader.Builder(appContext, adId).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener()
        {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd)
            {
                // Qualified with the class name because the parameter shadows the static field.
                ExitAdPreloader.unifiedNativeAd = unifiedNativeAd;
                ExitAdPreloader.adType = 1;
                loaded = true;
                OtherUtil.LogErr("pre load exit ad ready:" + adId);
                EventTracker.reportEvent("pre_exit_ad_loaded_admob");
            }
        }).withAdListener(new AdListener()
        {
            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                OtherUtil.LogErr("pre load exit ad err code:", errorCode);
                JSONObject jo = new JSONObject();
                try
                {
                    jo.put("code", errorCode);
                }catch (JSONException e)
                {
                    e.printStackTrace();
                }
                EventTracker.reportEventWithExtra("pre_exit_ad_load_error_admob", jo);
                // An AdMob failure tries the next configured network, as a Facebook failure does.
                loaded = false;
                loadNextAd();
            }

            @Override
            public void onAdLoaded()
            {

            }

            @Override
            public void onAdClicked()
            {

            }
        }).withNativeAdOptions(new NativeAdOptions.Builder()
                // Methods in the NativeAdOptions.Builder class can be
                // used here to specify individual options settings.
                .build()).build();

        OtherUtil.LogErr("pre start load exit ad:", adId);
        EventTracker.reportEvent("pre_exit_ad_request_admob");
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private static void loadAdtAd(final String adId)
    {
        // The ad object is kept here, while the ready data arrives separately as an AdInfo that is
        // stored in adInfo.
        adtNativeAd = new com.aiming.mdt.sdk.ad.nativead.NativeAd(appContext, adId);
        adtNativeAd.setListener(new com.aiming.mdt.sdk.ad.nativead.NativeAdListener()
        {
            @Override
            public void onADReady(AdInfo adInfo)
            {
                // A ready callback without AdInfo counts as not loaded and leaves adType and
                // adInfo unchanged.
                if (adInfo == null)
                {
                    loaded = false;
                    return;
                }
                ExitAdPreloader.adInfo = adInfo;
                loaded = true;
                adType = 2;
                OtherUtil.LogErr("load adt exit ad ready");
                EventTracker.reportEvent("pre_exit_ad_loaded_adt");
            }

            @Override
            public void onADClick(AdInfo adInfo)
            {

            }

            @Override
            public void onADFail(String errorMsg)
            {
                loaded = false;
                OtherUtil.LogErr("load adt exit ad failed:", errorMsg);
                JSONObject jo = new JSONObject();
                try
                {
                    jo.put("code", errorMsg);
                }catch (JSONException e)
                {
                    e.printStackTrace();
                }
                EventTracker.reportEventWithExtra("pre_exit_ad_load_error_adt", jo);
            }
        });
        OtherUtil.LogErr("start load adt exit" , adId);
        EventTracker.reportEvent("pre_exit_ad_request_adt");
        adtNativeAd.loadAd(appContext);
    }
}
