package com.privovan.lhc.kha.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.privovan.lhc.kha.ad.AdManager;

/**
 * Logging, start-up and navigation helpers shared by the SDK's screens and ad code.
 */
public class OtherUtil {
    public static final String TAG = "cdts";

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
     */
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;
    // How long after an ad click the app is brought back.
    private static final long DELAY_MS = 2000;

    public static void LogErr(String msg) {
        Log.e(TAG, msg);
    }

    public static void LogErr(String msg, Object extra) {
        Log.e(TAG, msg + " " + extra);
    }

    public static void initAll(Context context) {
        AdManager.getInstance().init(context);
    }

    public static void verifyStoragePermissions(Activity activity) {
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1; the answer comes back to the activity's onRequestPermissionsResult.
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    // Adds a level once a day has passed since this method last added one.
    public static void levelAutoAdd(Activity activity) {
        long now = System.currentTimeMillis();
        // With the default 0 the first call always adds a level. A clock set back makes the
        // difference negative, so nothing is added until a full day has passed again.
        if (now - PreferenceStore.getLong(activity, "cdts_level_auto_time", 0) >= DAY_MS) {
            PreferenceStore.putLong(activity, "cdts_level_auto_time", now);
            addLevel(activity);
        }
    }

    public static void addLevel(Activity activity) {
        // An absent key counts as 0, so the first call stores 1.
        PreferenceStore.putInt(activity, "cdts_level", PreferenceStore.getInt(activity, "cdts_level", 0) + 1);
    }

    public static String getLauncherClassName(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // With no launch intent the name is empty.
        return intent == null ? "" : intent.getComponent().getClassName();
    }

    public static String getGooglePlayStoreUrl(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    // After an ad click, brings the app's task back to the front once the delay has passed.
    public static void showDelayActivity(Context context) {
        // The application context keeps the posted runnable from holding the activity. NEW_TASK is
        // needed to start an activity from a non-activity context.
        final Context appContext = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setClassName(appContext, getLauncherClassName(appContext));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
            }
        }, DELAY_MS);
    }

    public static void DotExit() {
        EventTracker.reportEvent("app_exit");
    }
}
