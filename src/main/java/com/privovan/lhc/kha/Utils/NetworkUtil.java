/*
 * Reads the active network from ConnectivityManager; a missing service or no active network counts
 * as offline.
 */
package com.privovan.lhc.kha.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Answers from the active network whether the device is online.
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not connected yet still reads as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkDisconnected(Context context) {
        return !isNetworkAvailable(context);
    }
}
