/*
 * Fetches one URL per call over HttpURLConnection and stores it under the name CacheFiles gives
 * that URL, so CacheFiles.getCachedFilePath finds it afterwards. The timestamp goes untouched to
 * the callback, letting the caller match a result to its request.
 */
package com.privovan.lhc.kha.Utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL on its own thread into the cache file that CacheFiles names for it. The bytes go
 * to a ".part" file first, so a broken download never reads as cached. The callback runs on the
 * download thread.
 */
public class CssDownloader {
    /**
     * Created eagerly; it holds no fields, so one instance serves every caller.
     */
    private static final CssDownloader INSTANCE = new CssDownloader();

    public static CssDownloader getInstance() {
        return INSTANCE;
    }

    public void download(final Context context, final String timestamp, final URL url, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = CacheFiles.getCacheFile(context, url.toString());
                File part = new File(file.getPath() + ".part");
                try {
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    try {
                        // Only 200 counts; any other code, such as 404, ends in onError with the
                        // code and URL in the message.
                        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                        }
                        InputStream in = connection.getInputStream();
                        OutputStream out = new FileOutputStream(part);
                        byte[] buffer = new byte[8192];
                        // InputStream.read blocks until it returns at least one byte or -1, so the
                        // loop ends only at end of stream.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                        out.close();
                        in.close();
                    } finally {
                        connection.disconnect();
                    }
                    // The cache file appears only once the whole body is in the part file; a
                    // rename that fails is reported like a network error.
                    if (!part.renameTo(file)) {
                        throw new IOException("cannot write " + file);
                    }
                } catch (IOException e) {
                    // The partial file is removed so it cannot be taken for a finished download,
                    // and onSuccess is skipped.
                    part.delete();
                    callback.onError(timestamp, e.getMessage());
                    return;
                }
                // Reached only after the rename, so the file at the URL's cache path is complete.
                callback.onSuccess(timestamp, url);
            }
        }).start();
    }

    public interface Callback {
        void onSuccess(String timestamp, URL url);

        void onError(String timestamp, String message);
    }
}
