package com.privovan.lhc.kha.Utils;

import android.util.Log;

import org.json.JSONObject;

/**
 * The app's event dotting: each event, with its extra, goes to the log under one tag.
 */
public class EventTracker {
    public static final String TAG = "cdts_event";

    public static void reportEvent(String event) {
        Log.i(TAG, event);
    }

    public static void reportEventWithExtra(String event, JSONObject extra) {
        // A JSONObject prints as compact JSON, so {"a":1} logs as "evt {"a":1}"; a null extra logs
        // as "evt null".
        Log.i(TAG, event + " " + extra);
    }
}
