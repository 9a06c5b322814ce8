/*
 * Loads and plays a video ad for the video slot, working through the items of one config group
 * chosen for each play. loadNextVideoConfig picks the group from the order list and starts at item
 * 0. loadNextEntry tries the current item, showVideo first makes sure TSAdProxy is initialised,
 * and loadAndShowVideo loads the ad and plays it once ready. A failure moves on to the next item,
 * and a finish releases the video; both report onAdDismiss to the registered callback. All state
 * is static and shared between plays.
 */
package com.privovan.lhc.kha.ad;

import android.app.Activity;
import android.content.Context;

import com.aiming.mdt.sdk.ad.videoad.VideoAd;
import com.aiming.mdt.sdk.ad.videoad.VideoAdListener;
import com.privovan.lhc.kha.TSAdProxy;
import com.privovan.lhc.kha.Utils.AdIds;
import com.privovan.lhc.kha.Utils.EventTracker;
import com.privovan.lhc.kha.Utils.OtherUtil;
import com.privovan.lhc.kha.callback.AdCallback;
import com.privovan.lhc.kha.callback.InitCallback;
import com.privovan.lhc.kha.config.AdConfig;
import com.privovan.lhc.kha.config.AdGroup;
import com.privovan.lhc.kha.config.AdItem;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoAdHelper
{
    private static VideoAd videoAd;
    private static AdConfig videoConfig;
    /**
     * Stored by loadNextVideoConfig and cast to Activity for loading and showing, so it has to be
     * an Activity.
     */
    private static Context appContext;

    /**
     * Counts plays and is never reset, so successive plays rotate through the order list.
     */
    private static int playCount = 0;
    private static int groupIndex = -1;
    private static int loadIndex = -1;

    private static AdCallback callback = null;

    /**
     * Reached from the init success callback, at which point the SDK is initialised and the ad can
     * be loaded directly.
     */
    static void reloadVideo(final String adId)
    {
        // 重新加载视频
        loadAndShowVideo(adId);
    }

    //设置回调函数
    public synchronized static void setCallback(AdCallback cb)
    {
        callback = cb;
    }

    //加载下一个视频配置
    public synchronized static void loadNextVideoConfig(Context context)
    {
        videoConfig = AdManager.getInstance().getAdConfig(AdIds.videoAdId);
        // 检测是否有配置信息
        if (videoConfig == null
                || videoConfig.getGroupCount() < 1
                || videoConfig.getOrderCount() < 1
                || context == null)
            return;

        appContext = context;

        // Order entries are 1-based group numbers. Example: with order {1, 2}, the first call has
        // playCount 1, so order[1] = 2 and groupIndex 1. The second call has playCount 2, so
        // order[0] = 1 and groupIndex 0. The guard above keeps orderCount at least 1 here.
        ++playCount;
        groupIndex = videoConfig.getOrder()[playCount % videoConfig.getOrderCount()] - 1;
        // Reset so the increment in loadNextEntry lands on item 0.
        loadIndex = -1;
        loadNextEntry();
    }

    //加载下一个视频
    private static void loadNextEntry()
    {
        // groupIndex is not range-checked here, so every order entry has to be a valid 1-based
        // group number.
        AdGroup adGroup = videoConfig.getGroup(groupIndex);
        ++loadIndex;
        // Past the last item the chain ends with no further callback; with two items, the third
        // attempt sees loadIndex 2 and returns.
        if (loadIndex < 0 || loadIndex >= adGroup.getItemCount())
            return;

        AdItem adItem = adGroup.getItem(loadIndex);
        // An item whose type is not Video (compared case-insensitively) starts no request, so the
        // chain stops at that item.
        if (adItem.getType().equalsIgnoreCase("Video"))
        {
            showVideo(adItem.getAdId());
        }
    }

    // 展示视频
    public synchronized static void showVideo(final String adId)
    {
        // Checks the slot constant, not the adId argument.
        if (AdIds.videoAdId == null)
        {
            OtherUtil.LogErr("s_video_ad_id == null");
            return;
        }

        // 初始化SDK，TS
        if (TSAdProxy.getInstance().isInited())
        {
            // 加载视频广告
            loadAndShowVideo(adId);
        } else
        {
            // Nothing loads until init succeeds; on an init error the callback receives
            // onAdDismiss and no further item is tried.
            TSAdProxy.getInstance().init(appContext, new InitCallback()
            {
                @Override
                public void onSuccess()
                {
                    reloadVideo(adId);
                }

                @Override
                public void onError(String msg)
                {
                    OtherUtil.LogErr("init fail:" + msg);

                    // 将回调返回
                    if (callback != null)
                    {
                        callback.onAdDismiss(appContext);
                    }
                }
            });
        }
    }

    // 加载播放视频广告
    private static void loadAndShowVideo(final String adId)
    {
        // Fetched again whenever releaseVideo has cleared the field after an earlier play.
        if (videoAd == null)
        {
            videoAd = VideoAd.getInstance();
        }
        // The listener is registered for this adId before loadAd is called with the same id.
        videoAd.setListener(adId, new VideoAdListener()
        {
            @Override
            public void onADReady(String placementId)
            {
                OtherUtil.LogErr("load video ad");
                EventTracker.reportEvent("load_video_ok");

                if (callback != null)
                    callback.onAdPrepare(appContext);

                OtherUtil.LogErr("show video ad");
                EventTracker.reportEvent("show_load_video");
                // Plays at once when ready, right after onAdPrepare is sent.
                videoAd.show((Activity) appContext, adId);
            }

            @Override
            public void onADClick(String placementId)
            {

            }

            @Override
            public void onADFail(String errorMsg)
            {
                OtherUtil.LogErr("load video ad error:" + errorMsg);
                JSONObject jo = new JSONObject();
                try
                {
                    jo.put("code", errorMsg);
                }catch (JSONException e)
                {
                    e.printStackTrace();
                }
                EventTracker.reportEventWithExtra("load_video_error", jo);

                // onAdDismiss is sent for each failed item, so a single play can report several
                // failures before a later item succeeds.
                if (callback != null)
                    callback.onAdDismiss(appContext);
                // 继续尝试下一个广告
                loadNextEntry();
            }

            @Override
            public void onAdFinish(String placementId, boolean complete)
            {
                OtherUtil.LogErr("video ad finish");
                // After a finish, onAdDismiss is sent first, and then releaseVideo destroys all
                // loaded videos and clears the field.
                if (callback != null)
                    callback.onAdDismiss(appContext);

                // 释放已播放视频资源
                releaseVideo(appContext);
            }
        });

        OtherUtil.LogErr("start load video ad:" + adId);
        EventTracker.reportEvent("start_load_video_ad");
        videoAd.loadAd((Activity) appContext, adId);
    }

    public static void releaseVideo(Context context)
    {
        try
        {
            if (videoAd != null)
            {
                // Exceptions from destroyAll are printed and swallowed, and the field is cleared
                // only when destroyAll returns normally.
                videoAd.destroyAll(context);
                videoAd = null;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
