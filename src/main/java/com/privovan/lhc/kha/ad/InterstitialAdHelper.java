/*
 * Loads a full-screen interstitial from the network named in an AdItem and shows it as soon as it
 * has loaded. A singleton created on first use keeps the last context and one ad object per
 * network, and loadAd stores the context and dispatches to that network's loader. Load failures
 * from Facebook, AdMob and adt call AdFallbackManager.getInstance().loadNextAd(), which hands
 * control back to the fallback chain. AppLovin failures are only logged and reported. Clicks, and
 * AdMob's opened event, call OtherUtil.showDelayActivity with the stored context.
 */
package com.privovan.lhc.kha.ad;

import android.content.Context;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.privovan.lhc.kha.Utils.EventTracker;
import com.privovan.lhc.kha.Utils.OtherUtil;
import com.privovan.lhc.kha.config.AdItem;

import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialAdHelper
{
    private Context context;
    private InterstitialAd facebookAd = null;
    private com.google.android.gms.ads.InterstitialAd admobAd = null;
    private com.aiming.mdt.sdk.ad.interstitialAd.InterstitialAd adtAd = null;

    private static InterstitialAdHelper instance;

    /**
     * Created on first use; every caller shares its stored context and ad objects.
     */
    public static InterstitialAdHelper getInstance()
    {
        if (instance == null)
        {
            instance = new InterstitialAdHelper();
        }
        return instance;
    }

    public void loadAd(Context context, final AdItem adItem)
    {
        // A null context returns before anything is stored, so the previous context stays in
        // place.
        if (context == null)
        {
            return;
        }

        // Stored for the loaders and listeners, which run later and need it to create ads, show
        // them and open the delay activity.
        this.context = context;

        // Names compare case-insensitively; any other network loads nothing and does not call the
        // fallback chain.
        if (adItem.getNetwork().equalsIgnoreCase("facebook"))
        {
            loadFacebookAd(adItem.getAdId());
        } else if (adItem.getNetwork().equalsIgnoreCase("admob"))
        {
            loadAdmobAd(adItem.getAdId());
        } else if (adItem.getNetwork().equalsIgnoreCase("adt"))
        {
            loadAdtAd(adItem.getAdId());
        } else if (adItem.getNetwork().equalsIgnoreCase("applovin"))
        {
            // AppLovin takes no ad id from the item and requests the SDK's next interstitial
            // instead.
            loadApplovinAd();
        }
    }

    public void loadFacebookAd(final String adId)
    {
        facebookAd = new InterstitialAd(context, adId);
        facebookAd.setAdListener(new InterstitialAdListener()
        {
            @Override
            public void onError(Ad ad, AdError adError)
            {
                // Error code 6003 is neither logged nor passed to the fallback chain; every other
                // code is.
                if (adError.getErrorCode() != 6003)
                {
                    OtherUtil.LogErr("load interstitial fb error:" + adError.getErrorCode() + " msg:" + adError.getErrorMessage());
                    AdFallbackManager.getInstance().loadNextAd();
                }
            }

            @Override
            public void onAdLoaded(Ad ad)
            {
                // Reads the field rather than the callback's ad, so if a newer request has
                // replaced the field, the newer object's state decides whether anything is shown.
                if (facebookAd != null && facebookAd.isAdLoaded())
                {
                    facebookAd.show();
                    EventTracker.reportEvent("fb_interstitial_show");
                    OtherUtil.LogErr("show interstitial fb ad");
                }

                // The loaded event is reported whether or not the ad was shown.
                EventTracker.reportEvent("fb_interstitial_loaded");
                OtherUtil.LogErr("load interstitial fb ad ready");
            }

            @Override
            public void onAdClicked(Ad ad)
            {
                EventTracker.reportEvent("fb_interstitial_clicked");
                OtherUtil.showDelayActivity(context);
            }

            @Override
            public void onLoggingImpression(Ad ad)
            {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad)
            {

            }

            @Override
            public void onInterstitialDismissed(Ad ad)
            {
                if (null != facebookAd)
                {
                    // Destroys the ad once it is closed; the field still refers to the destroyed
                    // object until the next load replaces it.
                    facebookAd.destroy();
                }
            }
        });

        EventTracker.reportEvent("fb_interstitial_load");

        OtherUtil.LogErr("start load interstitial fb ad:" + adId);

        facebookAd.loadAd();
    }

    public void loadAdmobAd(final String adId)
    {
        // The ad unit id has to be set before loadAd is called.
        admobAd = new com.google.android.gms.ads.InterstitialAd(context);
        admobAd.setAdUnitId(adId);
        admobAd.setAdListener(new com.google.android.gms.ads.AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                if (admobAd != null && admobAd.isLoaded())
                {
                    admobAd.show();
                    OtherUtil.LogErr("admob_interstitial_show");
                    EventTracker.reportEvent("admob_interstitial_show");
                }
                OtherUtil.LogErr("load interstitial admob ad ready");
                EventTracker.reportEvent("admob_interstitial_loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                OtherUtil.LogErr("load interstitial admob error code:" + errorCode);
                // Every AdMob load failure goes to the fallback chain, with no error code filtered
                // out as in the Facebook path.
                AdFallbackManager.getInstance().loadNextAd();
            }

            @Override
            public void onAdOpened()
            {
                // The delay activity opens when the AdMob ad opens, and the event is reported
                // under the clicked name.
                OtherUtil.showDelayActivity(context);
                EventTracker.reportEvent("admob_interstitial_clicked");
            }

            @Override
            public void onAdLeftApplication()
            {

            }

            @Override
            public void onAdClosed()
            {

            }
        });

        OtherUtil.LogErr("start load interstitial admob ad:" + adId);
        EventTracker.reportEvent("admob_interstitial_load");
        admobAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }

    public void loadAdtAd(final String adId)
    {
        adtAd = new com.aiming.mdt.sdk.ad.interstitialAd.InterstitialAd(context, adId);
        adtAd.setListener(new com.aiming.mdt.sdk.ad.interstitialAd.InterstitialAdListener()
        {
            @Override
            public void onADReady()
            {
                // As with the other networks, the ad is shown as soon as it is ready, using the
                // stored context.
                if (adtAd != null && adtAd.isReady())
                {
                    adtAd.show(context);
                    EventTracker.reportEvent("adt_interstitial_show");
                }
                OtherUtil.LogErr("load interstitial adt ad ready");
                EventTracker.reportEvent("adt_interstitial_loaded");
            }

            @Override
            public void onADClick()
            {
                OtherUtil.showDelayActivity(context);
                EventTracker.reportEvent("adt_interstitial_clicked");
            }

            @Override
            public void onADFail(String msg)
            {
                OtherUtil.LogErr("load interstitial adt error msg:" + msg);
                AdFallbackManager.getInstance().loadNextAd();
            }

            @Override
            public void onADClose()
            {

            }
        });

        OtherUtil.LogErr("start load interstitial adt ad:" + adId);
        EventTracker.reportEvent("adt_interstitial_load");
        adtAd.loadAd(context);
    }

    public void loadApplovinAd()
    {
        // Goes through the AppLovin service for the stored context; no ad object is kept in a
        // field, so each received ad is shown through a new dialog.
        AppLovinSdk.getInstance(context).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener()
        {
            @Override
            public void adReceived(AppLovinAd ad)
            {
                EventTracker.reportEvent("applovin_ad_success");

                AppLovinInterstitialAdDialog interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(context), context);
                interstitialAd.showAndRender(ad);
                interstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener()
                {
                    @Override
                    public void adDisplayed(AppLovinAd appLovinAd)
                    {
                        EventTracker.reportEvent("applovin_ad_show");
                    }

                    @Override
                    public void adHidden(AppLovinAd appLovinAd)
                    {

                    }
                });
            }

            @Override
            public void failedToReceiveAd(int errorCode)
            {
                OtherUtil.LogErr("AppLovin报错：" + errorCode);

                try
                {
                    JSONObject jb = new JSONObject();
                    // The numeric code is turned into a string by concatenation before it goes
                    // into the extra data.
                    jb.put("error", "" + errorCode);
                    EventTracker.reportEventWithExtra("applovin_ad_fail", jb);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });

        EventTracker.reportEvent("applovin_ad_load");
    }
}
