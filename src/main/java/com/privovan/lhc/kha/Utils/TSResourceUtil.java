/*
 * Each getter passes a name and a resource type to Resources.getIdentifier in the app's own
 * package. getIdentifier returns 0 when no resource of that name and type exists, so a misspelled
 * name shows up as a 0 id, not as an exception.
 */
package com.privovan.lhc.kha.Utils;

import android.content.Context;

/**
 * Looks resources up by name in the app's package, so the SDK's screens need no R class.
 */
public class TSResourceUtil {

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStyle(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getDrawable(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getString(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
