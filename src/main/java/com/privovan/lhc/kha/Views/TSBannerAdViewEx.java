/*
 * Shows one banner ad inside an inflated frame, trying the items of the banner configuration's
 * group at mGroupIndex (always 0 here) in order until one loads. loadBanner destroys the last ad
 * view and advances mAdItemIndex. It then dispatches on the item's network name to the Facebook,
 * AdMob or adt loader. Each loader's failure callback calls loadBanner again to try the next item,
 * and its success callback puts the ad view into the frame. If the configuration is missing, a
 * Handler retries later; onPause blocks new loads and onDestroy releases the current ad view.
 */
package com.privovan.lhc.kha.Views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.aiming.mdt.sdk.ad.bannerad.BannerAd;
import com.aiming.mdt.sdk.ad.bannerad.BannerAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.privovan.lhc.kha.TSAdProxy;
import com.privovan.lhc.kha.config.AdConfig;
import com.privovan.lhc.kha.config.AdGroup;
import com.privovan.lhc.kha.config.AdItem;
import com.privovan.lhc.kha.ad.AdManager;
import com.privovan.lhc.kha.callback.InitCallback;
import com.privovan.lhc.kha.Utils.AdIds;
import com.privovan.lhc.kha.Utils.OtherUtil;
import com.privovan.lhc.kha.Utils.TSResourceUtil;

/**
 * 横幅广告的层叠组件
 */
public class TSBannerAdViewEx extends FrameLayout {

    /**
     * Container inside the inflated layout that holds the ad view currently on screen.
     */
    private FrameLayout mAdFrameLayout;

    /**
     * loadBanner and onDestroy destroy whichever of these three ad views is set and reset it to
     * null.
     */
    private com.facebook.ads.AdView mFbAdView;
    private AdView mAdmobAdView;
    private BannerAd mAdtBannerView;

    /**
     * When true, loadBanner still destroys the previous ad view but returns before requesting
     * another; onPause and onDestroy set it.
     */
    private boolean mIsPaused = false;

    private AdConfig mAdConfig;
    // 视图加载广告时使用的广告组索引
    private int mGroupIndex = 0;
    // 视图加载广告时使用的广告索引
    private int mAdItemIndex = -1;

    private Context mContext;

    public TSBannerAdViewEx(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public TSBannerAdViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    private void initViews() {
        // Layout and id are looked up by name; inflating with a null parent is why the layout
        // params are set by hand on the next line.
        View view = LayoutInflater.from(mContext).inflate(TSResourceUtil.getLayout(mContext, "cdts_ad_banner_view_ex"), null);
        view.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mAdFrameLayout = view.findViewById(TSResourceUtil.getId(mContext, "cdts_ad_banner_fl_ex"));
        setVisibility(View.VISIBLE);
        // loadBanner can run before addView because it only uses mAdFrameLayout, which is already
        // found above.
        loadBanner();
        addView(view);
    }

    /**
     * Any message reruns loadBanner; the no-argument Handler binds to the looper of the thread
     * that constructs the view.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadBanner();
        }
    };

    private void loadBanner() {
        // destroy last used AdView
        if (mFbAdView != null) {
            mFbAdView.destroy();
            mFbAdView = null;
        }
        if (mAdmobAdView != null) {
            mAdmobAdView.destroy();
            mAdmobAdView = null;
        }
        if (mAdtBannerView != null) {
            mAdtBannerView.destroy(mContext);
            mAdtBannerView = null;
        }
            
        // The old ad view is already destroyed at this point, so a paused view holds no live ad,
        // and onResume does not start a new load.
        if (mIsPaused) {
            // if app is at background, do not load ad at this moment
            OtherUtil.LogErr("banner is paused");
            return;
        }

        mAdFrameLayout.removeAllViews();

        mAdConfig = AdManager.getInstance().getAdConfig(AdIds.BANNER);
        if (mAdConfig == null) {
            // 10秒后重试
            handler.sendEmptyMessageDelayed(0, 1000 * 10);
            return;
        }

        // An out-of-range group index, including a configuration with no groups, stops loading
        // without scheduling a retry.
        if (mGroupIndex < 0 || mGroupIndex >= mAdConfig.getGroupCount()) {
            return;
        }

        AdGroup group = mAdConfig.getGroup(mGroupIndex);
        // Starting from -1, the first call picks item 0, and each failure moves one item on; with
        // three items, the third failure makes the index 3 and loading stops.
        mAdItemIndex++;
        if (mAdItemIndex < 0 || mAdItemIndex >= group.getItemCount()) {
            // 当前组里没有更多广告项了
            return;
        }

        AdItem adItem = group.getItem(mAdItemIndex);

        // Network names match case-insensitively; an unknown name loads nothing and does not move
        // on to the next item.
        if (adItem.getNetwork().equalsIgnoreCase("facebook")) {
            loadFbBanner(adItem.getAdId());
            return;
        }

        if (adItem.getNetwork().equalsIgnoreCase("admob")) {
            loadAdmobBanner(adItem.getAdId());
            return;
        }

        if (adItem.getNetwork().equalsIgnoreCase("adt")) {
            loadAdtBannerAd(adItem.getAdId());
            return;
        }
    }

    public void onPause() {
        // Only sets the flag; an ad already showing or loading is left in place.
        mIsPaused = true;
    }

    public void onResume() {
        // Clearing the flag starts no load; the next loadBanner call, from a failure callback or
        // the delayed retry, proceeds normally.
        mIsPaused = false;
    }

    public void onDestroy() {
        // destroy last used AdView
        if (mFbAdView != null) {
            mFbAdView.destroy();
            mFbAdView = null;
        }
        if (mAdmobAdView != null) {
            mAdmobAdView.destroy();
            mAdmobAdView = null;
        }
        if (mAdtBannerView != null) {
            mAdtBannerView.destroy(mContext);
            mAdtBannerView = null;
        }
        // Setting the paused flag makes a pending retry or late failure callback stop in
        // loadBanner instead of loading again.
        mIsPaused = true;
    }

    private void loadFbBanner(String placementId) {
        // Instantiate an AdView object.
        mFbAdView = new com.facebook.ads.AdView(mContext, placementId, AdSize.BANNER_HEIGHT_50);

        // Set a listener to get notified on changes or when the user interact with the ad.
        mFbAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                OtherUtil.LogErr("load banner ad failed" + adError.getErrorCode() + adError.getErrorMessage());

                // load next banner ad
                loadBanner();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                OtherUtil.LogErr("load banner ad ok");
                // Clearing first leaves only this ad in the frame.
                mAdFrameLayout.removeAllViews();
                mAdFrameLayout.addView(mFbAdView);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                OtherUtil.showDelayActivity(mContext);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Request an ad
        OtherUtil.LogErr("start load banner ad:" + placementId);
        mFbAdView.loadAd();
    }

    private void loadAdmobBanner(String placementId) {
        mAdmobAdView = new AdView(mContext);
        // AdMob needs the ad size and ad unit id set before loadAd is called.
        mAdmobAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        mAdmobAdView.setAdUnitId(placementId);
        mAdmobAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                OtherUtil.LogErr("load admob banner ok");
                // Same swap as the Facebook path: the frame is emptied before the loaded AdMob
                // view is added.
                mAdFrameLayout.removeAllViews();
                mAdFrameLayout.addView(mAdmobAdView);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                OtherUtil.LogErr("load admob banner failed:" + errorCode);
                // load next banner ad
                loadBanner();
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                OtherUtil.showDelayActivity(mContext);
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });

        // Request an ad
        OtherUtil.LogErr("start load banner ad: " + placementId);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdmobAdView.loadAd(adRequest);
    }

    private void loadAdtBannerAd(final String placementId) {
        // When the adt proxy is not yet initialised, initialisation runs first, and the load
        // happens in its success callback.
        if (TSAdProxy.getInstance().isInited()) {
            realLoadAdtBannerAd(placementId);
            return;
        }

        TSAdProxy.getInstance().init(mContext, new InitCallback() {
            @Override
            public void onSuccess() {
                realLoadAdtBannerAd(placementId);
            }

            @Override
            public void onError(String error) {
                // An init failure only logs, so the waterfall does not move on to the next item
                // from here.
                OtherUtil.LogErr("banner: init adt error:" + error);
            }
        });
    }

    private void realLoadAdtBannerAd(String placementId) {
        mAdtBannerView = new BannerAd(mContext, placementId);
        mAdtBannerView.setListener(new BannerAdListener() {
            @Override
            public void onADReady() {
                // Code to be executed when the banner is ready.
                OtherUtil.LogErr("load adt banner ok");
                // Unlike the other two networks, the adt banner is added centred at wrap-content
                // size.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                mAdFrameLayout.removeAllViews();
                mAdFrameLayout.addView(mAdtBannerView, params);
            }

            @Override
            public void onADClick() {
                // Code to be executed when user click the display.
                OtherUtil.showDelayActivity(mContext);
            }

            @Override
            public void onADFail(String errorMsg) {
                // Code to be executed when the display failed to load.
                OtherUtil.LogErr("load adt banner fail:" + errorMsg);

                // load next banner ad
                loadBanner();
            }
        });

        OtherUtil.LogErr("start load adt banner" + placementId);
        // A failure arrives in onADFail, which continues with the next item through loadBanner.
        mAdtBannerView.loadAd(mContext);
    }
}
