package com.privovan.lhc.kha.Utils;

import android.content.Context;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Where a downloaded URL lives in the app's cache folder: a file named by the MD5 of the URL.
 */
public class CacheFiles {

    // Empty when the URL has not been downloaded.
    public static String getCachedFilePath(Context context, String url) {
        File file = getCacheFile(context, url);
        return file.exists() ? file.getPath() : "";
    }

    /**
     * The same URL string always gives the same file name, whether the file exists or not.
     */
    static File getCacheFile(Context context, String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            // %032x keeps leading zeros, so a digest starting with byte 0x0a gives a name starting
            // "0a", always 32 hex digits.
            return new File(context.getCacheDir(), String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required on every Java platform, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
