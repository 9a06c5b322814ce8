package com.aiming.mdt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the adt SDK: init succeeds when the app key is non-empty, answering later on the
 * main looper.
 */
public class AdtSdk {
    private AdtSdk() {
    }

    public static void init(Context context, final String appKey, final InitListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (appKey == null || appKey.isEmpty()) {
                    listener.onError("app key is empty");
                } else {
                    listener.onSuccess();
                }
            }
        });
    }

    public interface InitListener {
        void onSuccess();

        void onError(String message);
    }
}
