/*
 * Loads an interactive ad for a slot and shows it either as soon as it is ready or on a later show
 * call. loadAndShow keeps the ad and slot id in static fields, so each call replaces the previous
 * ad. show reuses a ready ad or, when there is none, starts a new load with autoShow true under
 * the remembered slot id.
 */
package com.privovan.lhc.kha.ad;

import android.content.Context;

import com.aiming.mdt.sdk.ad.interactivead.InteractiveAd;
import com.aiming.mdt.sdk.ad.interactivead.InteractiveAdListener;
import com.privovan.lhc.kha.Utils.EventTracker;
import com.privovan.lhc.kha.Utils.OtherUtil;

import org.json.JSONObject;

public class InteractiveAdHelper
{
    private static InteractiveAd interactiveAd;
    private static String slotId;

    /**
     * With autoShow false the ad is only loaded, and a later show call displays it.
     */
    public static void loadAndShow(final Context context, String slotId, final boolean autoShow)
    {
        InteractiveAdHelper.slotId = slotId;
        interactiveAd = new InteractiveAd(context, slotId);
        interactiveAd.setListener(new InteractiveAdListener()
        {
            @Override
            public void onADReady()
            {
                OtherUtil.LogErr("请求互动广告成功:");
                EventTracker.reportEvent("interactive_ad_success");
                // Shows only when the caller asked for it and the ad still reports ready.
                if(autoShow&&interactiveAd.isReady())
                {
                    interactiveAd.show(context);
                    EventTracker.reportEvent("interactive_ad_show");
                }
            }

            @Override
            public void onADFail(String msg)
            {
                OtherUtil.LogErr("请求互动广告失败:" + msg);
                try
                {
                    // If building the JSON throws, the exception is printed and the failure event
                    // is not sent.
                    JSONObject jb = new JSONObject();
                    jb.put("error", msg);
                    EventTracker.reportEventWithExtra("interactive_ad_fail", jb);
                } catch (Exception err)
                {
                    err.printStackTrace();
                }
            }

            @Override
            public void onADClose()
            {

            }
        });
        interactiveAd.loadAd(context);
        EventTracker.reportEvent("interactive_ad_load");
        OtherUtil.LogErr("请求互动广告...");
    }

    public static void show(final Context context)
    {
        // A missing or not-ready ad starts a fresh load that shows itself once ready, so nothing
        // appears on this call.
        if(interactiveAd==null||!interactiveAd.isReady())
        {
            // 加载广告
            InteractiveAdHelper.loadAndShow(context, InteractiveAdHelper.getSlotId(),true);
            return;
        }
        interactiveAd.show(context);
        EventTracker.reportEvent("interactive_ad_show");
        OtherUtil.LogErr("互动广告展示");
    }
    public static String getSlotId()
    {
        // Falls back to a fixed slot id when no load has set one yet.
        if (slotId == null)
        {
            slotId = "4843";
        }
        return slotId;
    }
}
