/*
 * Main screen whose buttons call TSAdProxy to show the start, popup and inner ads or open
 * WebGameActivity. On creation it runs OtherUtil's permission and level setup, then the proxy's
 * update check, rating dialog and startMagic, then proxy onCreate, and finally shows the start ad.
 * Pause and resume are forwarded to the proxy, and the back key hands over to the proxy's exit
 * screen.
 */
package com.privovan.lhc.kha;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.privovan.lhc.kha.Utils.OtherUtil;
import com.privovan.lhc.kha.Utils.TSResourceUtil;
import com.privovan.lhc.kha.callback.AdCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TSMainActivity extends Activity
        implements AdCallback {

    private Context hostContext = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hostContext = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        setContentView(TSResourceUtil.getLayout(hostContext, "activity_cdts_main"));


        findViewById(TSResourceUtil.getId(hostContext, "button_showad")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TSAdProxy.getInstance().showStartAd(hostContext);
            }
        });

        findViewById(TSResourceUtil.getId(hostContext, "button_show_interstitial_ad")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TSAdProxy.getInstance().showPopupAd(hostContext);
            }
        });


        findViewById(TSResourceUtil.getId(hostContext, "button_show_video_ad")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TSAdProxy.getInstance().showInnerAd(hostContext);
            }
        });

        findViewById(TSResourceUtil.getId(hostContext, "button_show_pause_ad")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(TSResourceUtil.getId(hostContext, "button_show_pop_ad")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hostContext.startActivity(new Intent(TSMainActivity.this, WebGameActivity.class));
            }
        });
        // These OtherUtil calls run on every creation of the screen, before any proxy setup.
        OtherUtil.verifyStoragePermissions(TSMainActivity.this);
        OtherUtil.levelAutoAdd(TSMainActivity.this);
        OtherUtil.addLevel(TSMainActivity.this);

        OtherUtil.LogErr(OtherUtil.getLauncherClassName(this));


        TSAdProxy.getInstance().checkAppUpdate(this);
        TSAdProxy.getInstance().showRateDialog(this);

        TSAdProxy.getInstance().startMagic(this);

        // The current time is formatted in the fixed GMT-8 zone and is only written to the log.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        TimeZone tz = TimeZone.getTimeZone("GMT-8:00");
        Date curDate = new Date();
        sdf.setTimeZone(tz);

        OtherUtil.LogErr(sdf.format(curDate));


        // Proxy onCreate runs before the automatic start ad, so that ad is requested after the
        // proxy has been set up for this activity.
        TSAdProxy.getInstance().onCreate(this);

        TSAdProxy.getInstance().showStartAd(hostContext);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first, and the proxy then opens the exit
        // screen from it.
        super.onBackPressed();
        TSAdProxy.getInstance().gotoExitActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        TSAdProxy.getInstance().onPause(this);
        OtherUtil.LogErr("onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume to the proxy through its onReume method, paired with the onPause
        // forwarding above.
        TSAdProxy.getInstance().onReume(this);
        OtherUtil.LogErr("onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OtherUtil.LogErr("onDestroy");
    }

    @Override
    public void onAdPrepare(Context context) {

    }

    @Override
    public void onAdDismiss(Context context) {

    }

    @Override
    public void onAdShow(Context context) {

    }


}
