/*
 * Requests home-screen shortcuts, guarded by two boolean flags in the default preferences file.
 * createShortcut adds an app shortcut that opens the given activity. On Android O and later it
 * uses the pinned-shortcut API, and on earlier versions the launcher install broadcast. On pre-O
 * devices it also broadcasts a fixed "Game Center" shortcut to WebGameActivity. Both flags are set
 * after the attempt, so later calls skip both shortcuts while the flags remain stored.
 */
package com.privovan.lhc.kha.Utils;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Parcelable;

import com.privovan.lhc.kha.WebGameActivity;

public class ShortcutHelper {

    public static void createShortcut(Context context, int iconResId, Class<?> cls) {
        //creating app shortcut
        if (!isAppShortcutCreated(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createPinnedShortcut(context, iconResId, cls);
            } else {
                createBroadcastShortcut(context, iconResId, cls);
            }
        }
        //creating game area shortcut
        if (!isGameShortcutCreated(context) && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            createLauncherShortcut(context);
        }

        // Both flags are written unconditionally, so a failed or declined request is not retried
        // on later calls.
        PreferenceStore.putBoolean(context, "cdts_app_create_shortcut", true);
        PreferenceStore.putBoolean(context, "cdts_game_create_shortcut", true);
    }

    private static void createLauncherShortcut(Context context) {
        Intent shortcutIntent = new Intent ("com.android.launcher.action.INSTALL_SHORTCUT");
        // A "duplicate" extra of false asks the launcher not to add a second copy of an existing
        // shortcut.
        shortcutIntent .putExtra ("duplicate", false);

        shortcutIntent .putExtra(Intent.EXTRA_SHORTCUT_NAME,
                "Game Center");

        // The icon is resolved from the drawable name at run time through TSResourceUtil.
        Parcelable icon = Intent.ShortcutIconResource.fromContext(context, TSResourceUtil.getDrawable(context, "web_game_icon2"));
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

        Intent intent = new Intent();
        intent.setAction("webgame");

        intent.setClass(context, WebGameActivity.class);
        shortcutIntent .putExtra(Intent.EXTRA_SHORTCUT_INTENT,intent);
        context.sendBroadcast(shortcutIntent);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static void createPinnedShortcut(Context context, int iconResId, Class<?> cls) {
        try {
            PackageManager pm = context.getPackageManager();
            // The app's label serves as both the shortcut id and its short label.
            String appName = pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)).toString();
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            assert shortcutManager != null;
            // If the launcher cannot pin shortcuts, the request is skipped and nothing is
            // reported.
            if (shortcutManager.isRequestPinShortcutSupported()) {
                Intent intent = new Intent(context, cls);
                intent.setAction("action");
                ShortcutInfo info = new ShortcutInfo.Builder(context, appName)
                        .setIcon(Icon.createWithResource(context, iconResId))
                        .setIntent(intent)
                        .setShortLabel(appName)
                        .build();
                // The callback wraps the shortcut result intent, so the system broadcasts it once
                // the pin succeeds.
                PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(context, 0, shortcutManager.createShortcutResultIntent(info), 0);
                shortcutManager.requestPinShortcut(info, shortcutCallbackIntent.getIntentSender());
            }
        } catch (Exception e) {
            // Any failure here, such as an unknown package name, is only printed, and
            // createShortcut still sets the flags.
            e.printStackTrace();
        }
    }

    private static void createBroadcastShortcut(Context context, int iconResId, Class<?> cls) {
        try {
            PackageManager pm = context.getPackageManager();
            // The broadcast path names the shortcut after the app label, as the pinned path does.
            String appName = pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)).toString();
            Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            shortcutIntent.putExtra("duplicate", false);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
            Parcelable icon = Intent.ShortcutIconResource.fromContext(context, iconResId);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
            Intent intent = new Intent();
            intent.setAction("action");
            intent.setClass(context, cls);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            context.sendBroadcast(shortcutIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isAppShortcutCreated(Context context) {
        // Reads the app-shortcut flag from the default preferences file; it is false until
        // createShortcut has run.
        return PreferenceStore.getBoolean(context, "cdts_app_create_shortcut", false);
    }

    public static boolean isGameShortcutCreated(Context context) {
        return PreferenceStore.getBoolean(context, "cdts_game_create_shortcut", false);
    }
}
