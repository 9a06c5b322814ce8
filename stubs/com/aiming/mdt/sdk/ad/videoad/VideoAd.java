package com.aiming.mdt.sdk.ad.videoad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the adt SDK: the single video ad manager, with one listener per placement; a load
 * fills when the placement id is non-empty, answering later on the main looper.
 */
public class VideoAd {
    private static VideoAd instance;

    private final Map<String, VideoAdListener> listeners = new HashMap<>();
    private final Set<String> loaded = new HashSet<>();

    private VideoAd() {
    }

    public static synchronized VideoAd getInstance() {
        if (instance == null) {
            instance = new VideoAd();
        }
        return instance;
    }

    public void setListener(String placementId, VideoAdListener listener) {
        listeners.put(placementId, listener);
    }

    public void loadAd(Activity activity, final String placementId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                VideoAdListener l = listeners.get(placementId);
                if (placementId == null || placementId.isEmpty()) {
                    if (l != null) {
                        l.onADFail("No fill");
                    }
                    return;
                }
                loaded.add(placementId);
                if (l != null) {
                    l.onADReady(placementId);
                }
            }
        });
    }

    public void show(Activity activity, final String placementId) {
        if (!loaded.contains(placementId)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded.remove(placementId);
                VideoAdListener l = listeners.get(placementId);
                if (l != null) {
                    l.onAdFinish(placementId, true);
                }
            }
        });
    }

    public void destroyAll(Context context) {
        listeners.clear();
        loaded.clear();
    }
}
