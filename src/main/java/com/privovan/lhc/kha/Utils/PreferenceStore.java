/*
 * Reads and writes single values in SharedPreferences files: a file named by the tag, or the
 * package's default preferences file when the tag is null or empty. Every getter and setter
 * resolves its file through one shared cache keyed by file name, so repeated calls reuse the same
 * instance. The tagless overloads delegate with a null tag. Writes use commit, which blocks until
 * the value is stored. The int and long getters fall back to parsing a stored string when the
 * typed read throws.
 */
package com.privovan.lhc.kha.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;

public final class PreferenceStore {

    /**
     * Maps a preferences file name to its SharedPreferences; every access synchronizes on the map
     * because HashMap is not thread-safe.
     */
    private static final HashMap<String, SharedPreferences> TAG_CACHE = new HashMap<>();

    private static SharedPreferences getPrefs(Context context, String tag) {
        SharedPreferences prefs;
        if (!TextUtils.isEmpty(tag)) {
            synchronized (TAG_CACHE) {
                prefs = TAG_CACHE.get(tag);
                if (prefs == null) {
                    prefs = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
                    TAG_CACHE.put(tag, prefs);
                }
            }
        } else {
            synchronized (TAG_CACHE) {
                // An empty or null tag selects the package name plus "_preferences", e.g. package
                // "com.example" gives file "com.example_preferences".
                String pn = context.getPackageName() + "_preferences";
                prefs = TAG_CACHE.get(pn);
                if (prefs == null) {
                    prefs = context.getSharedPreferences(pn, Context.MODE_PRIVATE);
                    TAG_CACHE.put(pn, prefs);
                }
            }
        }
        return prefs;
    }

    public static void putLong(Context context, String key, long value) {
        putLong(context, key, value, null);
    }

    public static void putLong(Context context, String key, long value, String tag) {
        SharedPreferences.Editor editor = getPrefs(context, tag).edit();
        editor.putLong(key, value);
        // commit writes synchronously; its success flag is dropped here, unlike in putBoolean,
        // which returns it.
        editor.commit();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getLong(context, key, defValue, null);
    }

    public static long getLong(Context context, String key, long defValue, String tag) {
        SharedPreferences prefs = getPrefs(context, tag);
        try {
            // getLong throws ClassCastException when the key holds another type, such as a String
            // written by putString.
            return prefs.getLong(key, defValue);
        } catch (Exception e) {
            try {
                // A stored string such as "42" parses to 42; a missing or unparsable string
                // throws, the exception is swallowed, and defValue is returned.
                return Long.valueOf(prefs.getString(key, null));
            } catch (Exception e2) {
            }
        }
        return defValue;
    }

    public static void putInt(Context context, String key, int value) {
        putInt(context, key, value, null);
    }

    public static void putInt(Context context, String key, int value, String tag) {
        SharedPreferences.Editor editor = getPrefs(context, tag).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getInt(context, key, defValue, null);
    }

    public static int getInt(Context context, String key, int defValue, String tag) {
        SharedPreferences prefs = getPrefs(context, tag);
        try {
            return prefs.getInt(key, defValue);
        } catch (Exception e) {
            try {
                // Same fallback as getLong: a stored "7" gives 7, and anything unparsable falls
                // through to defValue.
                return Integer.valueOf(prefs.getString(key, null));
            } catch (Exception e2) {
            }
        }
        return defValue;
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getBoolean(context, key, defValue, null);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue, String tag) {
        SharedPreferences prefs = getPrefs(context, tag);
        // No fallback here, unlike the int and long getters: a non-boolean value under the key
        // lets the exception reach the caller.
        return prefs.getBoolean(key, defValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return putBoolean(context, key, value, null);
    }

    public static boolean putBoolean(Context context, String key, boolean value, String tag) {
        SharedPreferences.Editor editor = getPrefs(context, tag).edit();
        editor.putBoolean(key, value);
        // Returns commit's result, true once the value has been written to storage.
        return editor.commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return getString(context, key, defValue, null);
    }

    public static String getString(Context context, String key, String defValue, String tag) {
        SharedPreferences prefs = getPrefs(context, tag);
        return prefs.getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        putString(context, key, value, null);
    }

    public static void putString(Context context, String key, String value, String tag) {
        SharedPreferences.Editor editor = getPrefs(context, tag).edit();
        editor.putString(key, value);
        editor.commit();
    }
}
