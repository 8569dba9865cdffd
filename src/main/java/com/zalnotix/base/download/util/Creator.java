/*
 * Decides where downloaded files live and what they are called. name builds a file name either
 * from a P2P file id or from the MD5 of the URL, with a default ".vtd" extension. path and the
 * directory getters prefer external storage and fall back to the app cache directory. Every
 * directory string they return ends with a separator, so callers can append a name directly.
 * possibleFiles lists the current-layout locations a finished file may already occupy, internal
 * cache first. The OLD getters point at a different subfolder, download instead of
 * download_common, under the same roots.
 */
package com.zalnotix.base.download.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.lordara.base.utils.MD5Utils;
import com.lordara.base.utils.StorageUtils;
import com.lordara.base.utils.StringUtils;
import com.zalnotix.p2p.P2PParams;

import java.io.File;

public class Creator {
    private static final String CACHE_DIR = File.separator + "zalnotix" + File.separator + "download_common" +
            File.separator;
    private static final String CACHE_DIR_OLD = File.separator + "zalnotix" + File.separator + "download" + File
            .separator;

    public static String name(String url, P2PParams p2PParams) {
        return name(url, p2PParams, null);
    }

    /**
     * For example, url "u", no params and no extension gives MD5("u") + ".vtd". A fileId "abc"
     * with extension ".apk" gives "abc.apk".
     */
    public static String name(String url, P2PParams p2PParams, String extendName) {
        if (TextUtils.isEmpty(extendName)) {
            extendName = ".vtd";
        }
        // A non-blank P2P file id wins over the URL, so the same file id maps to the same name
        // whatever URL served it.
        if (p2PParams != null && !StringUtils.isBlank(p2PParams.fileId)) {
            return p2PParams.fileId + extendName;
        }
        return MD5Utils.getMD5String(url) + extendName;
    }

    /**
     * Returns null when neither location has length bytes free, so callers must handle a null
     * path.
     */
    public static String path(Context context, long length) {
        // External storage is tried first, and only when it is usable and has room; otherwise the
        // app cache directory is tried.
        if (StorageUtils.isSdcardCanUse()) {
            String sdkPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (StorageUtils.hasEnoughStorage(sdkPath, length)) {
                return sdkPath + CACHE_DIR;
            }
        }
        File cache = context.getCacheDir();
        if (isExit(cache)) {
            String sPath = cache.getAbsolutePath();
            if (StorageUtils.hasEnoughStorage(sPath, length)) {
                return sPath + CACHE_DIR;
            }
        }
        return null;
    }

    public static String getExternalDownloadDir() {
        String sdkPath = "";
        if (StorageUtils.isSdcardCanUse()) {
            sdkPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        // Returns "" rather than null when external storage is unusable, so callers test with
        // isEmpty.
        return TextUtils.isEmpty(sdkPath) ? sdkPath : sdkPath + CACHE_DIR;
    }

    public static String getInternalDownloadDir(Context context) {
        // Uses the application context, so the cache directory does not depend on which component
        // passed the context.
        File cache = context.getApplicationContext().getCacheDir();
        String sPath = "";
        if (isExit(cache)) {
            sPath = cache.getAbsolutePath();
        }
        return TextUtils.isEmpty(sPath) ? sPath : sPath + CACHE_DIR;
    }

    public static String getExternalOldDownloadDir() {
        String sdkPath = "";
        if (StorageUtils.isSdcardCanUse()) {
            sdkPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return TextUtils.isEmpty(sdkPath) ? sdkPath : sdkPath + CACHE_DIR_OLD;
    }

    public static String getInternalOldDownloadDir(Context context) {
        File cache = context.getApplicationContext().getCacheDir();
        String sPath = "";
        if (isExit(cache)) {
            sPath = cache.getAbsolutePath();
        }
        return TextUtils.isEmpty(sPath) ? sPath : sPath + CACHE_DIR_OLD;
    }

    /**
     * Builds candidate locations but does not check whether the files exist; an empty array
     * results when neither root exists.
     */
    public static File[] possibleFiles(Context context, String name) {
        File[] possibleFiles = new File[0];
        File cache = context.getCacheDir();
        File sdk = Environment.getExternalStorageDirectory();
        // Only the existence of the external root is checked here, not isSdcardCanUse, so it can
        // list an external candidate that path would not choose.
        if (isExit(cache) && isExit(sdk)) {
            String sPath = cache.getAbsolutePath();
            String sdkPath = sdk.getAbsolutePath();
            possibleFiles = new File[]{new File(sPath + CACHE_DIR, name), new File(sdkPath + CACHE_DIR, name)};
        } else if (isExit(cache)) {
            String sPath = cache.getAbsolutePath();
            possibleFiles = new File[]{new File(sPath + CACHE_DIR, name)};
        } else if (isExit(sdk)) {
            String sdkPath = sdk.getAbsolutePath();
            possibleFiles = new File[]{new File(sdkPath + CACHE_DIR, name)};
        }
        return possibleFiles;
    }

    private static boolean isExit(File file) {
        return file != null && file.exists();
    }
}
