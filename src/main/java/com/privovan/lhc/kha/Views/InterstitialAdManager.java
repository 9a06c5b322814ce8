/*
 * Loads one native ad for an interstitial screen from Facebook Audience Network, AdMob or the adt
 * SDK, picked by the network name of the AdItem given to load, and opens TSNativeActivity as soon
 * as an ad arrives. One shared instance holds the loaded ad object, a platform code and an int
 * state that load, the SDK callbacks, showAd and destroy all read and write: load sets 2, a loaded
 * callback sets 3, showAd sets 4, and any load failure or destroy sets 0. The getters expose the
 * loaded ad, and setActivity supplies the activity that click callbacks finish. Load failures are
 * reported to EventTracker, and all but an adt init error are also passed to AdFallbackManager.
 */
package com.privovan.lhc.kha.Views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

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
import com.privovan.lhc.kha.TSAdProxy;
import com.privovan.lhc.kha.Utils.EventTracker;
import com.privovan.lhc.kha.Utils.NetworkUtil;
import com.privovan.lhc.kha.Utils.OtherUtil;
import com.privovan.lhc.kha.callback.InitCallback;
import com.privovan.lhc.kha.ad.AdFallbackManager;
import com.privovan.lhc.kha.config.AdConfig;
import com.privovan.lhc.kha.config.AdItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插屏原生广告管理。
 */

public class InterstitialAdManager {

    /**
     * Event names passed to EventTracker; each network's callbacks use only their own request,
     * loaded and error keys.
     */
    private final String fbRequestKey = "instl_ad_request_fb";
    private final String fbLoadedKey = "instl_ad_loaded_fb";
    private final String fbErrorKey = "instl_ad_load_error_fb";
    private final String admobRequestKey = "instl_ad_request_admob";
    private final String admobLoadedKey = "instl_ad_loaded_admob";
    private final String admobErrorKey = "instl_ad_load_error_admob";
    private final String adtRequestKey = "instl_ad_request_adt";
    private final String adtLoadedKey = "instl_ad_loaded_adt";
    private final String adtErrorKey = "instl_ad_load_error_adt";
    private final String showKey = "instl_ad_show";
    private final String showErrorKey = "instl_ad_show_error";

    private Activity activity;
    private Context context;
    private AdInfo adtAdInfo;
    private AdConfig adConfig;
    private AdItem adItem;
    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static InterstitialAdManager instance;
    /**
     * One ad slot per network; each new request for that network overwrites its slot.
     */
    private NativeAd fbNativeAd = null;
    private UnifiedNativeAd adMobNativeAd;
    private com.aiming.mdt.sdk.ad.nativead.NativeAd adtNativeAd = null;

    /**
     * 0 idle or failed, 2 request in flight, 3 ad loaded, 4 ad activity launched; load refuses to
     * start while this is 2 or 4.
     */
    private int state = 0;
    /**
     * Set on success to 0 for Facebook, 1 for AdMob and 2 for adt; AdMob and adt failures set -1,
     * while a Facebook failure leaves the previous value.
     */
    private int platform = 0;

    public InterstitialAdManager() {

    }

    /**
     * The constructor is public, so this only shares one instance among callers that go through
     * this method.
     */
    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    public int getPlatform() {
        return platform;
    }

    public NativeAd getFbNativeAd() {
        return fbNativeAd;
    }

    public UnifiedNativeAd getAdMobNativeAd() {
        return adMobNativeAd;
    }

    public com.aiming.mdt.sdk.ad.nativead.NativeAd getAdtNativeAd() {
        return adtNativeAd;
    }

    public AdInfo getAdtInfo() {
        return adtAdInfo;
    }

    public void setState(int state) {
        this.state = state;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * State is reset before the try block, so the next load can request again even if an SDK
     * destroy call throws. The adt ad needs the context stored by load, so it is skipped when none
     * was stored. The AdMob ad is not released here.
     */
    public void destroy() {
        state = 0;
        try {
            if (fbNativeAd != null) {
                fbNativeAd.destroy();
            }

            if (adtNativeAd != null) {
                if (context != null) {
                    adtNativeAd.destroy(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized, so two threads calling load at once cannot both pass the state check and start
     * two requests; the SDK callbacks that change state do not take this lock.
     */
    public synchronized void load(Context context, AdConfig adConfig, AdItem adItem) {
        // 网络不可用或ctx为空。忽略之
        if (!NetworkUtil.isNetworkAvailable(context) || context == null) {
            OtherUtil.LogErr("instl no network or ctx is null");
            state = 0;
            return;
        }

        // 正在请求或已在展示时不重复请求
        if (state == 2 || state == 4) {
            return;
        }

        // The loaders and showAd read these fields instead of parameters, so they must be stored
        // before dispatching.
        this.context = context;
        this.adConfig = adConfig;
        this.adItem = adItem;
        state = 2; // 准备开始请求广告

        OtherUtil.LogErr(adItem.getNetwork());
        // The name is matched case-insensitively, so "Facebook" or "ADMOB" also select a network.
        if (adItem.getNetwork().equalsIgnoreCase("facebook")) {
            loadFacebook(adItem.getAdId());
        } else if (adItem.getNetwork().equalsIgnoreCase("admob")) {
            loadAdMob(adItem.getAdId());
        } else if (adItem.getNetwork().equalsIgnoreCase("adt")) {
            loadAdt(adItem.getAdId());
        }
    }

    private void loadFacebook(final String placementId) {
        fbNativeAd = new NativeAd(context, placementId);
        fbNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // 媒体素材加载完毕
                OtherUtil.LogErr("load instl media ok");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                state = 0;
                OtherUtil.LogErr("load instl ad err code:", adError.getErrorCode() + " msg:" + adError.getErrorMessage());
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", adError.getErrorCode());
                    jsonObject.put("msg", adError.getErrorMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventTracker.reportEventWithExtra(fbErrorKey, jsonObject);
                // The failed ad is destroyed but the field keeps the reference until the next
                // request replaces it.
                if (fbNativeAd != null) {
                    fbNativeAd.destroy();
                }

                AdFallbackManager.getInstance().onAdLoadFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // 广告完全就绪
                OtherUtil.LogErr("load instl ad ready:" + placementId);
                EventTracker.reportEvent(fbLoadedKey);
                // State 3 and platform 0 are recorded before showAd, which then moves state on to
                // 4.
                if (state != 3) {
                    state = 3;
                    platform = 0;
                    showAd();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // On click the ad activity is finished first, and then showDelayActivity is called
                // with that same activity.
                if (activity != null) {
                    activity.finish();
                    OtherUtil.showDelayActivity(activity);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        OtherUtil.LogErr("start load instl ad:", placementId);
        EventTracker.reportEvent(fbRequestKey);
        // MediaCacheFlag.ALL asks the SDK to cache all media before onAdLoaded, so the ad is
        // complete when the activity opens.
        fbNativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    private void loadAdMob(final String placementId) {
        // The unified-native listener delivers the ad, and the AdListener handles failure, open
        // and click.
        AdLoader adLoader = new AdLoader.Builder(context, placementId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // 广告加载成功
                        OtherUtil.LogErr("load instl ad ready:" + placementId);
                        EventTracker.reportEvent(admobLoadedKey);
                        // Unlike the Facebook path, there is no check of the current state before
                        // showing.
                        state = 3;
                        platform = 1;
                        adMobNativeAd = unifiedNativeAd;
                        showAd();
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // 当广告加载失败时，可以通过errorCode查看失败的具体原因
                        OtherUtil.LogErr("load instl ad err code:", errorCode);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("code", errorCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        EventTracker.reportEventWithExtra(admobErrorKey, jsonObject);
                        state = 0;
                        platform = -1;
                        AdFallbackManager.getInstance().onAdLoadFailed();
                    }

                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdOpened() {
                        // For AdMob, showDelayActivity runs on open and finish runs on click,
                        // whereas the Facebook and adt paths do both on click.
                        if (activity != null) {
                            OtherUtil.showDelayActivity(activity);
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        // 当用户点击广告的时候调用
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();
        OtherUtil.LogErr("start load instl ad:", placementId);
        EventTracker.reportEvent(admobRequestKey);
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void loadAdt(final String placementId) {
        // If TSAdProxy is already initialised, the request goes out at once; otherwise the request
        // is sent from the init success callback.
        if (TSAdProxy.getInstance().isInited()) {
            requestAdt(placementId);
        } else {    // 未初始化（包括初始化失败）时，先初始化再请求。
            TSAdProxy.getInstance().init(context, new InitCallback() {
                @Override
                public void onSuccess() {
                    requestAdt(placementId);
                }

                @Override
                public void onError(String error) {
                    OtherUtil.LogErr("load adt instl ad init error:", error);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("code", error);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    EventTracker.reportEventWithExtra(adtErrorKey, jsonObject);
                    // An init error only resets state and reports under adtErrorKey; it does not
                    // call AdFallbackManager.
                    state = 0;
                }
            });
        }
    }

    private void requestAdt(final String placementId) {
        adtNativeAd = new com.aiming.mdt.sdk.ad.nativead.NativeAd(context, placementId);
        adtNativeAd.setListener(new com.aiming.mdt.sdk.ad.nativead.NativeAdListener() {
            @Override
            public void onADReady(AdInfo ad) {
                OtherUtil.LogErr("load adt instl ad ready");
                EventTracker.reportEvent(adtLoadedKey);
                state = 3;
                platform = 2;
                // The AdInfo is kept so getAdtInfo can return it alongside getAdtNativeAd.
                adtAdInfo = ad;
                showAd();
            }

            @Override
            public void onADClick(AdInfo ad) {
                if (activity != null) {
                    activity.finish();
                    OtherUtil.showDelayActivity(activity);
                }
            }

            @Override
            public void onADFail(String err) {
                state = 0;
                platform = -1;
                OtherUtil.LogErr("load adt instl ad failed:", err);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", err);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventTracker.reportEventWithExtra(adtErrorKey, jsonObject);
                AdFallbackManager.getInstance().onAdLoadFailed();
            }
        });
        OtherUtil.LogErr("start load adt instl", placementId);
        EventTracker.reportEvent(adtRequestKey);
        adtNativeAd.loadAd(context);
    }

    /**
     * Called from every network's loaded callback. Setting state 4 makes load ignore further calls
     * until destroy or setState changes it. FLAG_ACTIVITY_NEW_TASK is needed because the stored
     * context may not be an Activity, and Android requires a new task when starting an activity
     * from a non-Activity context.
     */
    private void showAd() {
        state = 4;
        Intent intent = new Intent(context, TSNativeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        OtherUtil.LogErr("show instl ad view");
        EventTracker.reportEvent(showKey);
    }
}
