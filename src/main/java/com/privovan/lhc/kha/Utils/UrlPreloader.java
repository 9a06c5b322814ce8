/*
 * Downloads a batch of URLs through CssDownloader with up to five requests in flight, skipping
 * URLs that CacheFiles already holds. Callers add URLs and a listener, then call startTask. Each
 * onSuccess or onError frees a slot and calls startTask again to refill it. When the queue is
 * empty and no download is outstanding, the listener receives every added URL once, and the
 * listener and URL list are cleared. A disconnected network ends the current round until the next
 * startTask call or callback.
 */
package com.privovan.lhc.kha.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Singleton that downloads queued URLs, skipping cached ones, and tells the listener once the
 * queue drains and the last download has finished.
 */
public class UrlPreloader implements CssDownloader.Callback {
    private static final String LOG_TAG = UrlPreloader.class.getSimpleName();

    @SuppressLint("StaticFieldLeak")
    private static final UrlPreloader INSTANCE = new UrlPreloader();

    /**
     * Downloads started and not yet reported back through onSuccess or onError.
     */
    private AtomicInteger requestCount = new AtomicInteger(0);

    private final ConcurrentLinkedQueue<URL> pendingUrls = new ConcurrentLinkedQueue<>();

    /**
     * Every URL added since the last completion or reset, cached ones included, handed whole to
     * the listener.
     */
    private List<URL> allUrls = new ArrayList<>();

    private CompletionListener listener;

    private Context context;

    private UrlPreloader() {
    }

    public static UrlPreloader getInstance() {
        return INSTANCE;
    }

    public synchronized void startTask(Context context, String timestamp) {
        if (context == null) {
            return;
        }
        try {
            this.context = context.getApplicationContext();
            // The check allows counts up to 4, so it can reach 5: starting from 0, downloads begin
            // at counts 0 through 4 and the loop stops after the fifth.
            while (requestCount.get() <= 4 && !NetworkUtil.isNetworkDisconnected(this.context)) {
                if (pendingUrls.size() == 0) {
                    // Completion needs both an empty queue and no outstanding downloads, so the
                    // callback that finishes the last download triggers it.
                    if (listener != null && requestCount.get() == 0) {
                        listener.onCompleted(this.context, allUrls);
                        listener = null;
                        allUrls.clear();
                    }
                    return;
                }
                URL url = pendingUrls.poll();
                if (url == null) {
                    return;
                }
                if(TextUtils.isEmpty(CacheFiles.getCachedFilePath(context, url.toString()))) {
                    CssDownloader.getInstance().download(this.context, timestamp, url, this);
                    requestCount.incrementAndGet();
                }
                else {
                    OtherUtil.LogErr(url.toString() + " file exits use cahce");
                    // A cached URL recurses to take the next one; the method lock is reentrant, so
                    // the nested call does not block.
                    startTask(context, timestamp);
                }

            }
        } catch (Exception e) {
            OtherUtil.LogErr("startTask error" + e.getMessage());
        }
    }
    public void setListener(CompletionListener listener) {
        this.listener = listener;
    }

    public void addUrls(Set<URL> urls) {
        pendingUrls.addAll(urls);
        allUrls.addAll(urls);
    }

    public void reset() {
        requestCount.set(0);
        pendingUrls.clear();
        allUrls.clear();
        listener = null;
    }

    @Override
    public void onSuccess(String timestamp, URL url) {
        requestCount.decrementAndGet();
        OtherUtil.LogErr("req_count:" + requestCount.get());
        // Calls back into startTask to fill the freed slot or to report completion.
        startTask(context, timestamp);
    }

    @Override
    public void onError(String timestamp, String message) {
        OtherUtil.LogErr(LOG_TAG, "onTaskError : " + message);
        requestCount.decrementAndGet();
        OtherUtil.LogErr("req_count:" + requestCount.get());
        startTask(context, timestamp);
    }

    public interface CompletionListener {
        void onCompleted(Context context, List<URL> downloadedUrls);
    }

}
