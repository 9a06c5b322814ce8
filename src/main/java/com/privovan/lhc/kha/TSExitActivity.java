/*
 * Shows an exit screen that starts with a default layout and exit button, then tries to replace
 * that layout with a native ad from Facebook, AdMob or adt. A ad held by ExitAdPreloader is shown
 * at once when its type and objects match; otherwise loadNextAd walks the exit slot's configured
 * items in order, and each network's failure callback calls loadNextAd again until one loads or
 * the items run out. Every show path first calls bindAdViews to inflate and bind the ad layout,
 * then fills it, registers clickable views, hides the default layout and reports the shared show
 * event. The exit button finishes through exitApp, and the back key finishes directly; both
 * destroy any Facebook ad held in the field.
 */
package com.privovan.lhc.kha;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aiming.mdt.sdk.ad.nativead.MediaView;
import com.aiming.mdt.sdk.ad.nativead.NativeAdView;
import com.aiming.mdt.sdk.bean.AdInfo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.privovan.lhc.kha.Utils.AdIds;
import com.privovan.lhc.kha.Utils.OtherUtil;
import com.privovan.lhc.kha.Utils.TSResourceUtil;
import com.privovan.lhc.kha.Utils.EventTracker;
import com.privovan.lhc.kha.Utils.PreferenceStore;
import com.privovan.lhc.kha.Views.LuckyDrawDialog;
import com.privovan.lhc.kha.Views.TSNativeActivity;
import com.privovan.lhc.kha.config.AdGroup;
import com.privovan.lhc.kha.config.AdItem;
import com.privovan.lhc.kha.config.AdConfig;
import com.privovan.lhc.kha.ad.AdManager;
import com.privovan.lhc.kha.ad.ExitAdPreloader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TSExitActivity extends Activity {

    private FrameLayout adFrame;
    private FrameLayout adContainer;
    private RelativeLayout defaultLayout;
    private Context context;
    /**
     * Root of the inflated ad layout, replaced on every bindAdViews call; the AdMob and adt paths
     * later move it out of adContainer into their network wrapper view.
     */
    private View adView;
    private ImageView iconView;
    private MediaView adMediaView;
    private com.google.android.gms.ads.formats.MediaView admobMediaView;
    private TextView titleView;
    private TextView descView;
    private TextView exitView;
    private TextView defaultExitView;
    private TextView openView;

    private NativeAd facebookNativeAd;
    private NativeAdLayout nativeAdLayout;
    private TextView sponsoredView;
    private TextView socialView;
    private LinearLayout choicesContainer;
    private AdIconView facebookIconView;
    private com.facebook.ads.MediaView fbMediaView;
    private AdConfig adConfig;
    /**
     * The group index stays 0 throughout, so only the first group of the config is ever tried.
     */
    private int groupIndex = 0;
    /**
     * Starts at -1 because loadNextAd increments before reading, so the first call tries item 0
     * and each failure moves one item on; once past the last item the index keeps growing and
     * every later call returns early.
     */
    private int adItemIndex = -1;

    /**
     * Event names sent to EventTracker: a request, loaded and error event for each of the three
     * networks, plus one show event shared by all of them.
     */
    private final String fbRequestEvent = "exit_ad_request_fb";
    private final String fbLoadedEvent = "exit_ad_loaded_fb";
    private final String fbErrorEvent = "exit_ad_load_error_fb";
    private final String admobRequestEvent = "exit_ad_request_admob";
    private final String admobLoadedEvent = "exit_ad_loaded_admob";
    private final String admobErrorEvent = "exit_ad_load_error_admob";
    private final String adtRequestEvent = "exit_ad_request_adt";
    private final String adtLoadedEvent = "exit_ad_loaded_adt";
    private final String adtErrorEvent = "exit_ad_load_error_adt";
    private final String showEvent = "exit_ad_show";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and every view id are looked up by resource name through TSResourceUtil, so
        // these names must exist in the app's resources.
        setContentView(TSResourceUtil.getLayout(this, "activity_cdtscdexit"));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        context = this;
        // The default exit button is wired before any ad work, so the screen can be left even when
        // no ad ever loads.
        defaultExitView = findViewById(TSResourceUtil.getId(context, "cdts_exit_default_exit"));
        defaultExitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitApp();
            }
        });

        // May be null; loadNextAd checks for that, and the screen then just keeps the default
        // layout.
        adConfig = AdManager.getInstance().getAdConfig(AdIds.exitSlot);

        // A preloaded ad is used only when its type code matches a non-null ad: 0 is Facebook, 1
        // is AdMob, and 2 is adt, which needs both the ad and its info. Anything else falls back
        // to loading from the config.
        if (ExitAdPreloader.isLoaded()) {
            if (ExitAdPreloader.getAdType() == 0 && ExitAdPreloader.getFacebookNativeAd() != null) {
                showFacebookAd(ExitAdPreloader.getFacebookNativeAd());
            } else if (ExitAdPreloader.getAdType() == 1 && ExitAdPreloader.getUnifiedNativeAd() != null) {
                showAdmobAd(context, ExitAdPreloader.getUnifiedNativeAd());
            } else if (ExitAdPreloader.getAdType() == 2 && ExitAdPreloader.getAdInfo() != null && ExitAdPreloader.getAdtNativeAd() != null) {
                showAdtAd(context, ExitAdPreloader.getAdtNativeAd(), ExitAdPreloader.getAdInfo());
            } else {
                loadNextAd();
            }
        } else {
            loadNextAd();
        }


        // Runs after the ad path is started, whichever path was taken; the dialog appears only for
        // an intent with isLuckDraw true while the stored cdts_lucky_create_shortcut flag is still
        // false.
        if (getIntent().getBooleanExtra("isLuckDraw", false)) {
            boolean created = PreferenceStore.getBoolean(this, "cdts_lucky_create_shortcut", false);
            if (!created) {
                new LuckyDrawDialog(this).show();
                EventTracker.reportEvent("interactive_dialog_show");
            }
        }

    }

    // Requests the next ad source of the current group; called again whenever a source fails.
    private void loadNextAd() {
        // With no config or no group, nothing loads and the default layout stays.
        if (adConfig == null || groupIndex < 0 || groupIndex >= adConfig.getGroupCount()) return;
        AdGroup adGroup = adConfig.getGroup(groupIndex);
        // Advancing before the bounds check lets a failure callback move straight to the next
        // item; an empty group returns on the first call.
        adItemIndex++;
        if (adItemIndex < 0 || adItemIndex >= adGroup.getItemCount()) return;
        AdItem adItem = adGroup.getItem(adItemIndex);
        // Network names match without regard to case; a name that matches none of the three starts
        // no load and no callback, so the chain stops at that item.
        if (adItem.getNetwork().equalsIgnoreCase("facebook")) {
            loadFacebookAd(adItem.getAdId());
        } else if (adItem.getNetwork().equalsIgnoreCase("admob")) {
            loadAdmobAd(adItem.getAdId());
        } else if (adItem.getNetwork().equalsIgnoreCase("adt")) {
            loadAdtAd(adItem.getAdId());
        }
    }

    /**
     * Inflates the Facebook layout or the shared layout used by AdMob and adt, adds it to
     * adContainer, makes the container visible and binds the child views. Ids missing from the
     * chosen layout come back null, so each show method uses only the views its layout defines.
     */
    private void bindAdViews(boolean fbAd) {
        defaultLayout = findViewById(TSResourceUtil.getId(context, "cdts_exit_default_re"));

        adContainer = findViewById(TSResourceUtil.getId(context, "cdts_exit_ad_container"));


        if (fbAd) {
            // Inflating with a null parent means the root's XML layout params are not applied; the
            // non-Facebook branch sets MATCH_PARENT params itself before adding the view.
            adView = LayoutInflater.from(context).inflate(TSResourceUtil.getLayout(context, "cdts_exit_ad_view_fb"), null);
            nativeAdLayout = adView.findViewById(TSResourceUtil.getId(context, "cdts_exit_root_fl_fb"));
            adContainer.addView(adView);
        } else {
            adView = LayoutInflater.from(context).inflate(TSResourceUtil.getLayout(context, "cdts_exit_ad_view"), null);

            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            adView.setLayoutParams(flp);
            adContainer.addView(adView);
        }

        adContainer.setVisibility(View.VISIBLE);

        adFrame = adView.findViewById(TSResourceUtil.getId(context, "cdts_exit_ad_fr"));
        admobMediaView = adView.findViewById(TSResourceUtil.getId(context, "cdts_exit_ad_image"));
        iconView = adView.findViewById(TSResourceUtil.getId(context, "cdts_exit_ad_icon"));
        titleView = adView.findViewById(TSResourceUtil.getId(context, "cdts_exit_ad_title"));
        descView = adView.findViewById(TSResourceUtil.getId(context, "cdts_exit_ad_desc"));
        openView = adView.findViewById(TSResourceUtil.getId(context, "cdts_exit_ad_open"));
        exitView = adView.findViewById(TSResourceUtil.getId(context, "cdts_exit_ad_exit"));
        adMediaView = adView.findViewById(TSResourceUtil.getId(context, "cdts_exit_ad_mediaview"));

        fbMediaView = adView.findViewById(TSResourceUtil.getId(context, "cdts_exit_ad_fb_mediaview"));
        facebookIconView = adView.findViewById(TSResourceUtil.getId(context, "cdts_exit_ad_fb_iconview"));

        sponsoredView = adView.findViewById(TSResourceUtil.getId(context, "cdts_exit_ad_sponsored"));
        socialView = adView.findViewById(TSResourceUtil.getId(context, "cdts_exit_ad_social"));
        choicesContainer = adView.findViewById(TSResourceUtil.getId(context, "cdts_exit_ad_fb_choices_container"));

        // The exit button inside the ad layout does the same as the default one, so it keeps
        // working once the default layout is hidden.
        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitApp();
            }
        });

    }


    /**
     * The ad is kept in a field so exitApp and the back key can destroy it. The listener is
     * attached before loadAd so no callback is missed.
     */
    private void loadFacebookAd(String id) {
        // Kept in a field so exitApp and onBackPressed can destroy it, and so onAdLoaded shows
        // this same instance.
        facebookNativeAd = new NativeAd(context, id);
        facebookNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Logs and reports the error code and message, then moves on to the next
                // configured item, so a failure never ends the chain while items remain.
                OtherUtil.LogErr("load exit ad err code:" + adError.getErrorCode() + " msg:" + adError.getErrorMessage());
                JSONObject eData = new JSONObject();
                try {
                    eData.put("code", adError.getErrorCode());
                    eData.put("msg", adError.getErrorMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventTracker.reportEventWithExtra(fbErrorEvent, eData);
                loadNextAd();

            }

            @Override
            public void onAdLoaded(Ad ad) {
                OtherUtil.LogErr("load exit ad ready");
                EventTracker.reportEvent(fbLoadedEvent);
                showFacebookAd(facebookNativeAd);

            }

            @Override
            public void onAdClicked(Ad ad) {
                // An ad click opens OtherUtil's delay activity; the AdMob path does the same in
                // onAdOpened and the adt path in onADClick.
                OtherUtil.showDelayActivity(context);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        EventTracker.reportEvent(fbRequestEvent);
        OtherUtil.LogErr("start load exit ad: " + id);
        // MediaCacheFlag.ALL asks the SDK to cache the ad's media along with the ad before
        // onAdLoaded fires.
        facebookNativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    private void loadAdmobAd(String id) {


        // Success arrives through the unified native listener and failure through the AdListener,
        // so only onAdFailedToLoad continues the chain; the loaded ad goes straight to showAdmobAd
        // and is not stored.
        AdLoader adLoader = new AdLoader.Builder(context, id)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        OtherUtil.LogErr("load exit admob ad ready");
                        EventTracker.reportEvent(admobLoadedEvent);
                        showAdmobAd(context, unifiedNativeAd);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        OtherUtil.LogErr("load exit ad err code:", errorCode);
                        JSONObject eData = new JSONObject();
                        try {
                            eData.put("code", errorCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        EventTracker.reportEventWithExtra(admobErrorEvent, eData);

                        loadNextAd();
                    }

                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdOpened() {
                        OtherUtil.showDelayActivity(context);
                    }

                    @Override
                    public void onAdClicked() {
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        OtherUtil.LogErr("start load exit ad:", id);
        EventTracker.reportEvent(admobRequestEvent);
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void showFacebookAd(NativeAd nativeAd) {
        bindAdViews(true);

        titleView.setText(nativeAd.getAdvertiserName());
        descView.setText(nativeAd.getAdBodyText());
        // The call-to-action view is hidden when the ad has none, but its text is still set.
        openView.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.GONE);
        openView.setText(nativeAd.getAdCallToAction());
        sponsoredView.setText(nativeAd.getSponsoredTranslation());
        socialView.setText(nativeAd.getAdSocialContext());
        fbMediaView.setVisibility(View.VISIBLE);
        facebookIconView.setVisibility(View.VISIBLE);


        // The ad-choices view needs the NativeAdLayout from the Facebook layout; the container is
        // cleared first so a repeated show holds only one.
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
        choicesContainer.removeAllViews();
        choicesContainer.addView(adOptionsView, 0);

        // TSNativeActivity.clickableViews decides from adConfig which of these views respond to
        // clicks; registerViewForInteraction then binds the whole adView with the media and icon
        // views.
        List<View> clickableViews = TSNativeActivity.clickableViews(adConfig, titleView, descView,
                facebookIconView, fbMediaView, openView);
        nativeAd.registerViewForInteraction(adView, fbMediaView, facebookIconView, clickableViews);

        // The ad frame is shown and the default layout hidden only after registration, so the
        // default layout stays if an earlier call throws.
        adFrame.setVisibility(View.VISIBLE);
        defaultLayout.setVisibility(View.GONE);

        OtherUtil.LogErr("exit ad show");
        EventTracker.reportEvent(showEvent);

    }

    private void showAdmobAd(Context context, UnifiedNativeAd nativeAd) {
        bindAdViews(false);
        // AdMob needs its asset views inside a UnifiedNativeAdView, so the asset views are
        // registered on this wrapper and adView is moved into it below.
        UnifiedNativeAdView unifiedNativeAdView = new UnifiedNativeAdView(context);

        if (titleView != null) {
            titleView.setText(nativeAd.getHeadline());
        }
        if (descView != null) {
            descView.setText(nativeAd.getBody());
        }
        if (openView != null) {
            openView.setText(nativeAd.getCallToAction());
        }

        if (iconView != null) {
            // The icon is set only when the ad provides a drawable; otherwise the view keeps
            // whatever image the layout gives it.
            if (nativeAd.getIcon() != null && nativeAd.getIcon().getDrawable() != null) {
                iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
            }
        }
        admobMediaView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);

        unifiedNativeAdView.setMediaView(admobMediaView);
        unifiedNativeAdView.setIconView(iconView);

        unifiedNativeAdView.setHeadlineView(titleView);
        unifiedNativeAdView.setBodyView(descView);
        unifiedNativeAdView.setCallToActionView(openView);

        // bindAdViews already added adView to adContainer, and a view can have only one parent, so
        // it is detached first; removeAllViews also clears anything else in the container before
        // the wrapper is added.
        if (adView.getParent() != null) {
            FrameLayout parent = (FrameLayout) adView.getParent();
            parent.removeAllViews();
        }
        unifiedNativeAdView.addView(adView);
        // setNativeAd comes after all asset views are registered and adView is inside the wrapper,
        // so the SDK binds to the final view tree.
        unifiedNativeAdView.setNativeAd(nativeAd);

        adContainer.addView(unifiedNativeAdView);
        adContainer.setVisibility(View.VISIBLE);
        defaultLayout.setVisibility(View.GONE);
        OtherUtil.LogErr("exit ad show");
        EventTracker.reportEvent(showEvent);

    }

    /**
     * Held in a field so the listener below can pass the same instance to showAdtAd.
     */
    private com.aiming.mdt.sdk.ad.nativead.NativeAd adtNativeAd = null;

    private void loadAdtAd(String id) {
        adtNativeAd = new com.aiming.mdt.sdk.ad.nativead.NativeAd(context, id);
        adtNativeAd.setListener(new com.aiming.mdt.sdk.ad.nativead.NativeAdListener() {
            @Override
            public void onADReady(AdInfo adInfo) {
                // A ready callback with null info shows nothing and does not advance to the next
                // item.
                if (adInfo != null) {
                    OtherUtil.LogErr("load adt exit ad ready");
                    EventTracker.reportEvent(adtLoadedEvent);
                    showAdtAd(context, adtNativeAd, adInfo);
                }
            }

            @Override
            public void onADClick(AdInfo adInfo) {
                OtherUtil.showDelayActivity(context);
            }

            @Override
            public void onADFail(String errorMsg) {
                OtherUtil.LogErr("load adt exit ad failed:", errorMsg);

                JSONObject eData = new JSONObject();
                try {
                    // The adt failure has only a message, so the message text is reported under
                    // the code key.
                    eData.put("code", errorMsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                EventTracker.reportEventWithExtra(adtErrorEvent, eData);


                loadNextAd();
            }
        });
        OtherUtil.LogErr("start load adt exit", id);
        EventTracker.reportEvent(adtRequestEvent);
        adtNativeAd.loadAd(context);
    }

    /**
     * Follows the AdMob path: adView is detached from adContainer, wrapped in the SDK's
     * NativeAdView, registered with the clickable views picked from adConfig, and the wrapper is
     * added back to the container.
     */
    private void showAdtAd(Context context, com.aiming.mdt.sdk.ad.nativead.NativeAd nativeAd, AdInfo adInfo) {
        bindAdViews(false);

        adMediaView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);

        NativeAdView nativeAdView = new NativeAdView(context);


        titleView.setText(adInfo.getTitle());
        descView.setText(adInfo.getDesc());
        openView.setText(adInfo.getCallToActionText());


        List<View> clickableViews = TSNativeActivity.clickableViews(adConfig, titleView, descView,
                iconView, adMediaView, openView);

        if (adView.getParent() != null) {
            FrameLayout parent = (FrameLayout) adView.getParent();
            parent.removeAllViews();
        }
        nativeAdView.addView(adView);
        nativeAd.registerNativeAdView(nativeAdView, clickableViews);
        adContainer.addView(nativeAdView);
        adContainer.setVisibility(View.VISIBLE);
        defaultLayout.setVisibility(View.GONE);
        OtherUtil.LogErr("exit ad show");
        EventTracker.reportEvent(showEvent);
    }

    @Override
    public void onBackPressed() {
        // Unlike exitApp, the back key does not call OtherUtil.DotExit; it only releases the
        // Facebook ad and finishes.
        if (facebookNativeAd != null) {
            facebookNativeAd.destroy();
        }
        finish();
    }

    /**
     * Used by both exit buttons; releases the Facebook ad, calls OtherUtil.DotExit, then finishes
     * the activity.
     */
    private void exitApp() {
        if (facebookNativeAd != null) {
            facebookNativeAd.destroy();
        }
        OtherUtil.DotExit();
        finish();
    }
}
