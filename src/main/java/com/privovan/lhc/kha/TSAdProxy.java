/*
 * Routes a host screen's calls to the SDK's ad helpers through one lazily created instance.
 * onCreate starts the asynchronous adt initialisation and the exit-ad preloading side by side.
 * onPause and onReume forward to a banner found by its resource name. The show methods hand a slot
 * key to AdFallbackManager or to the video and interactive helpers. AdManager must have read its
 * asset config before init or checkAppUpdate runs, or they see its defaults, an empty key and a
 * version code of 0.
 */
package com.privovan.lhc.kha;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.aiming.mdt.sdk.AdtSdk;
import com.privovan.lhc.kha.Utils.AdIds;
import com.privovan.lhc.kha.Utils.OtherUtil;
import com.privovan.lhc.kha.Utils.PreferenceStore;
import com.privovan.lhc.kha.Utils.TSResourceUtil;
import com.privovan.lhc.kha.Views.RatingDialog;
import com.privovan.lhc.kha.Views.TSBannerAdViewEx;
import com.privovan.lhc.kha.ad.AdFallbackManager;
import com.privovan.lhc.kha.ad.AdManager;
import com.privovan.lhc.kha.ad.ExitAdPreloader;
import com.privovan.lhc.kha.ad.InteractiveAdHelper;
import com.privovan.lhc.kha.ad.VideoAdHelper;
import com.privovan.lhc.kha.callback.AdCallback;
import com.privovan.lhc.kha.callback.InitCallback;

/**
 * The SDK's entry point for a host screen: adt init, the start, popup, video and interactive ads,
 * the banner's pause and resume, the update check, the rate dialog and the exit screen.
 */
public class TSAdProxy {
    /**
     * Created on the first getInstance call; that method is synchronized, so threads calling it
     * together still get one instance.
     */
    private static TSAdProxy instance;

    /**
     * Set true only by the adt success callback and never reset, so isInited reads false until
     * that asynchronous init has reported back.
     */
    private boolean inited = false;

    public static synchronized TSAdProxy getInstance() {
        if (instance == null) {
            instance = new TSAdProxy();
        }
        return instance;
    }

    // Initialises the adt SDK with the app key of the shipped config.
    public void init(Context context, final InitCallback callback) {
        // Both outcomes are forwarded to the callback, so it must not be null.
        AdtSdk.init(context, AdManager.getInstance().getAppKey(), new AdtSdk.InitListener() {
            @Override
            public void onSuccess() {
                inited = true;
                callback.onSuccess();
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }

    public boolean isInited() {
        return inited;
    }

    public void onCreate(Activity activity) {
        init(activity, new InitCallback() {
            @Override
            public void onSuccess() {
                OtherUtil.LogErr("adt init ok");
            }

            @Override
            public void onError(String error) {
                OtherUtil.LogErr("adt init error:", error);
            }
        });
        // Runs at once; it does not wait for the adt init above to succeed.
        ExitAdPreloader.init(activity);
    }

    public void onPause(Activity activity) {
        // Null when the layout has no such view or it is another view type; the pause is then
        // skipped.
        TSBannerAdViewEx banner = findBanner(activity);
        if (banner != null) {
            banner.onPause();
        }
    }

    public void onReume(Activity activity) {
        TSBannerAdViewEx banner = findBanner(activity);
        if (banner != null) {
            banner.onResume();
        }
    }

    private static TSBannerAdViewEx findBanner(Activity activity) {
        // Any host layout that wants banner pause and resume must give its TSBannerAdViewEx the id
        // cdts_main_banner.
        View view = activity.findViewById(TSResourceUtil.getId(activity, "cdts_main_banner"));
        // instanceof is also false for a null view, so a missing view yields null here.
        return view instanceof TSBannerAdViewEx ? (TSBannerAdViewEx) view : null;
    }

    public void showStartAd(Context context) {
        // Start and popup share one AdFallbackManager, so a second call restarts its walk from the
        // first item of the new slot.
        AdFallbackManager.getInstance().showAd(context, AdIds.startAdId);
    }

    public void showPopupAd(Context context) {
        AdFallbackManager.getInstance().showAd(context, AdIds.popupAdId);
    }

    public void showInnerAd(Context context) {
        // Only a host that implements AdCallback registers itself for video events; any other
        // context registers nothing here.
        if (context instanceof AdCallback) {
            VideoAdHelper.setCallback((AdCallback) context);
        }
        VideoAdHelper.loadNextVideoConfig(context);
    }

    // Offers the Play Store page when the config names a newer version code than the installed one.
    public void checkAppUpdate(final Activity activity) {
        int installed;
        try {
            installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Without its own package info the check ends silently.
            return;
        }
        // With 13 in the config and 12 installed, the dialog shows; with 12 and 12, or 12 and 13,
        // it does not.
        if (AdManager.getInstance().getLatestVersionCode() <= installed) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("A new version is available.")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The store page is built from the package name; "Later" only closes the
                        // dialog.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(OtherUtil.getGooglePlayStoreUrl(activity))));
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }

    public void showRateDialog(Activity activity) {
        // The dialog shows on each call until cdts_rated_app_start is stored as true; the default
        // is false.
        if (!PreferenceStore.getBoolean(activity, "cdts_rated_app_start", false)) {
            new RatingDialog(activity).show();
        }
    }

    // Loads the interactive ad without showing it, so TSLuckyDrawActivity finds it ready.
    public void startMagic(Activity activity) {
        InteractiveAdHelper.loadAndShow(activity, InteractiveAdHelper.getSlotId(), false);
    }

    public void gotoExitActivity(Activity activity) {
        Intent intent = new Intent(activity, TSExitActivity.class);
        intent.putExtra("isLuckDraw", true);
        activity.startActivity(intent);
    }
}
