/*
 * Fills from the placement id alone, with no network request, unlike the Audience Network SDK.
 */
package com.facebook.ads;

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
 * Stand-in for the Facebook Audience Network SDK: a banner view that fills when its placement id
 * is non-empty, answering later on the main looper. Filled, it shows a solid 50dp placeholder that
 * names the placement id, and a click on it reports onAdClicked.
 */
public class AdView extends FrameLayout implements Ad {
    private String placementId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The AdSize argument is ignored here, while the SDK sizes the banner by it.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener l = listener;
                if (l == null) {
                    return;
                }
                if (placementId == null || placementId.isEmpty()) {
                    l.onError(AdView.this, new AdError(1001, "No fill"));
                } else {
                    showPlaceholder();
                    l.onAdLoaded(AdView.this);
                }
            }
        });
    }

    private void showPlaceholder() {
        TextView text = new TextView(getContext());
        text.setText("Ad " + placementId);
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
                    l.onAdClicked(AdView.this);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
