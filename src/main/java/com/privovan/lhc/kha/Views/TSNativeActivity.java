/*
 * Picks one of three builders from NativeAdFacade's platform code. Each builder inflates an ad
 * layout, fills its text views from the ad and registers the click views with that ad's own
 * library. When the code and its ad do not match, the activity finishes at once. All ad state
 * arrives through NativeAdFacade's static getters, so they must be filled before this activity
 * starts, and onDestroy resets them.
 */
package com.privovan.lhc.kha.Views;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aiming.mdt.sdk.ad.nativead.NativeAdView;
import com.aiming.mdt.sdk.bean.AdInfo;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.privovan.lhc.kha.Utils.TSResourceUtil;
import com.privovan.lhc.kha.ad.NativeAdFacade;
import com.privovan.lhc.kha.config.AdConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen popup that shows the native ad InterstitialAdManager loaded, in the exit screen's ad
 * layouts. An ad click or the exit view closes it, and closing resets the manager so that the next
 * popup can load.
 */
public class TSNativeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any content view is added, so the ad fills the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        NativeAdFacade.attachActivity(this);

        // The platform code says which of the manager's ads was loaded: 0 Facebook, 1 AdMob, 2 adt.
        int platform = NativeAdFacade.getPlatform();
        // Each branch needs both the platform code and its matching ad; platform 2 also needs the
        // AdInfo, because its texts come from there.
        if (platform == 0 && NativeAdFacade.getFacebookNativeAd() != null) {
            setContentView(facebookAdView(NativeAdFacade.getFacebookNativeAd(), NativeAdFacade.getAdConfig()));
        } else if (platform == 1 && NativeAdFacade.getUnifiedNativeAd() != null) {
            setContentView(admobAdView(NativeAdFacade.getUnifiedNativeAd()));
        } else if (platform == 2 && NativeAdFacade.getAdtNativeAd() != null && NativeAdFacade.getAdInfo() != null) {
            setContentView(adtAdView(NativeAdFacade.getAdtNativeAd(), NativeAdFacade.getAdInfo(), NativeAdFacade.getAdConfig()));
        } else {
            finish();
            // Without this return the code below would look up the exit view in a screen with no
            // content and fail.
            return;
        }
        // Every one of the three layouts must contain cdts_exit_ad_exit, or this lookup returns
        // null.
        findViewById(id("cdts_exit_ad_exit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private View facebookAdView(NativeAd nativeAd, AdConfig config) {
        View adView = inflate("cdts_exit_ad_view_fb");
        TextView titleView = setText(adView, "cdts_exit_ad_title", nativeAd.getAdvertiserName());
        TextView descView = setText(adView, "cdts_exit_ad_desc", nativeAd.getAdBodyText());
        TextView openView = setText(adView, "cdts_exit_ad_open", nativeAd.getAdCallToAction());
        setText(adView, "cdts_exit_ad_sponsored", nativeAd.getSponsoredTranslation());
        setText(adView, "cdts_exit_ad_social", nativeAd.getAdSocialContext());
        // These are the Facebook library's own view types, which registerViewForInteraction takes
        // as the media and icon targets.
        MediaView mediaView = adView.findViewById(id("cdts_exit_ad_fb_mediaview"));
        AdIconView iconView = adView.findViewById(id("cdts_exit_ad_fb_iconview"));
        mediaView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);

        NativeAdLayout nativeAdLayout = adView.findViewById(id("cdts_exit_root_fl_fb"));
        LinearLayout choicesContainer = adView.findViewById(id("cdts_exit_ad_fb_choices_container"));
        // Index 0 puts the ad choices view first in its container; it needs the NativeAdLayout
        // root of the same layout.
        choicesContainer.addView(new AdOptionsView(this, nativeAd, nativeAdLayout), 0);

        // The list from clickableViews decides which views take clicks; the media and icon views
        // are passed separately so the library can draw into them.
        nativeAd.registerViewForInteraction(adView, mediaView, iconView,
                clickableViews(config, titleView, descView, iconView, mediaView, openView));
        // This container is made visible only on the Facebook path.
        adView.findViewById(id("cdts_exit_ad_fr")).setVisibility(View.VISIBLE);
        return adView;
    }

    private View admobAdView(UnifiedNativeAd nativeAd) {
        View adView = inflate("cdts_exit_ad_view");
        // The AdMob library's MediaView, a different class from the Facebook one above, though
        // both are named MediaView.
        com.google.android.gms.ads.formats.MediaView mediaView = adView.findViewById(id("cdts_exit_ad_image"));
        ImageView iconView = adView.findViewById(id("cdts_exit_ad_icon"));
        mediaView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);
        // With no icon, the icon view keeps whatever image the layout gives it.
        if (nativeAd.getIcon() != null) {
            iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
        }

        // The asset views are registered on this wrapper, and the inflated layout goes inside it.
        // setNativeAd comes last, after every asset view is set. The click flags of the config
        // play no part on this path.
        UnifiedNativeAdView unifiedNativeAdView = new UnifiedNativeAdView(this);
        unifiedNativeAdView.setMediaView(mediaView);
        unifiedNativeAdView.setIconView(iconView);
        unifiedNativeAdView.setHeadlineView(setText(adView, "cdts_exit_ad_title", nativeAd.getHeadline()));
        unifiedNativeAdView.setBodyView(setText(adView, "cdts_exit_ad_desc", nativeAd.getBody()));
        unifiedNativeAdView.setCallToActionView(setText(adView, "cdts_exit_ad_open", nativeAd.getCallToAction()));
        unifiedNativeAdView.addView(adView);
        unifiedNativeAdView.setNativeAd(nativeAd);
        return unifiedNativeAdView;
    }

    private View adtAdView(com.aiming.mdt.sdk.ad.nativead.NativeAd nativeAd, AdInfo adInfo, AdConfig config) {
        View adView = inflate("cdts_exit_ad_view");
        // Uses cdts_exit_ad_mediaview, not the cdts_exit_ad_image that the AdMob path takes from
        // the same layout.
        View mediaView = adView.findViewById(id("cdts_exit_ad_mediaview"));
        View iconView = adView.findViewById(id("cdts_exit_ad_icon"));
        mediaView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);
        // On the adt path the texts come from AdInfo, not from the ad object.
        TextView titleView = setText(adView, "cdts_exit_ad_title", adInfo.getTitle());
        TextView descView = setText(adView, "cdts_exit_ad_desc", adInfo.getDesc());
        TextView openView = setText(adView, "cdts_exit_ad_open", adInfo.getCallToActionText());

        // The adt library takes a NativeAdView that wraps the inflated layout, together with the
        // list of views that take clicks.
        NativeAdView nativeAdView = new NativeAdView(this);
        nativeAdView.addView(adView);
        nativeAd.registerNativeAdView(nativeAdView,
                clickableViews(config, titleView, descView, iconView, mediaView, openView));
        return nativeAdView;
    }

    /**
     * Clickable views are picked from the slot's flags, here and on the exit screen: the call to
     * action always, title, description and icon unless button-only mode is on, media when its flag
     * is set.
     */
    public static List<View> clickableViews(AdConfig config, View titleView, View descView,
                                            View iconView, View mediaView, View openView) {
        // With a null config only the call to action takes clicks. With button-only and media on,
        // the list is [media, open]. With every flag on and button-only off, it is [title, desc,
        // icon, media, open].
        List<View> clickableViews = new ArrayList<>();
        if (config != null && !config.isButtonOnlyClickable()) {
            if (config.isTitleClickable()) clickableViews.add(titleView);
            if (config.isDescClickable()) clickableViews.add(descView);
            if (config.isIconClickable()) clickableViews.add(iconView);
        }
        // This check sits outside the button-only block, so media can take clicks even in
        // button-only mode.
        if (config != null && config.isMediaClickable()) clickableViews.add(mediaView);
        clickableViews.add(openView);
        return clickableViews;
    }

    private View inflate(String layout) {
        // With a null parent, the root's layout_* attributes are not applied; the layout root
        // itself is returned.
        return LayoutInflater.from(this).inflate(TSResourceUtil.getLayout(this, layout), null);
    }

    private int id(String name) {
        return TSResourceUtil.getId(this, name);
    }

    /**
     * The id must exist in the given layout, or findViewById returns null and setText fails.
     */
    private TextView setText(View adView, String name, String text) {
        TextView textView = adView.findViewById(id(name));
        textView.setText(text);
        return textView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // InterstitialAdManager refuses every later load until its state is reset.
        NativeAdFacade.reset();
    }
}
