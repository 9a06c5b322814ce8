package com.aiming.mdt.sdk.ad.bannerad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the adt SDK: a banner view that fills when its placement id is non-empty,
 * answering later on the main looper. Filled, it shows a solid 50dp placeholder that names the
 * placement id, and a click on it reports onADClick.
 */
public class BannerAd extends FrameLayout {
    private final String placementId;
    private BannerAdListener listener;

    public BannerAd(Context context, String placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BannerAdListener l = listener;
                if (l == null) {
                    return;
                }
                if (placementId == null || placementId.isEmpty()) {
                    l.onADFail("No fill");
                } else {
                    showPlaceholder();
                    l.onADReady();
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
                BannerAdListener l = listener;
                if (l != null) {
                    l.onADClick();
                }
            }
        });
    }

    public void destroy(Context context) {
        listener = null;
    }
}
