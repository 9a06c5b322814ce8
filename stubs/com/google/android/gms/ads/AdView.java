/*
 * Fills from the unit id alone, with no network request, unlike the SDK.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the Google Mobile Ads SDK: a banner view that fills when its unit id is non-empty,
 * answering later on the main looper. Filled, it shows a solid 50dp placeholder that names the unit
 * id, and a click on it reports onAdOpened.
 */
public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The size is stored but never used, so the placeholder stays 50dp high whatever size is set.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener l = listener;
                if (l == null) {
                    return;
                }
                if (adUnitId == null || adUnitId.isEmpty()) {
                    l.onAdFailedToLoad(3);
                } else {
                    showPlaceholder();
                    l.onAdLoaded();
                }
            }
        });
    }

    private void showPlaceholder() {
        TextView text = new TextView(getContext());
        text.setText("Ad " + adUnitId);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
        text.setGravity(Gravity.CENTER);
        removeAllViews();
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT,
                Math.round(50 * getResources().getDisplayMetrics().density)));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdListener l = listener;
                if (l != null) {
                    l.onAdOpened();
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
