package com.privovan.lhc.kha.callback;

import android.content.Context;

/**
 * What a host screen hears of a video ad: ready to play, shown, and finished or failed.
 */
public interface AdCallback {
    void onAdPrepare(Context context);

    void onAdShow(Context context);

    /**
     * Also heard when a load fails, so it can arrive without an earlier onAdPrepare.
     */
    void onAdDismiss(Context context);
}
