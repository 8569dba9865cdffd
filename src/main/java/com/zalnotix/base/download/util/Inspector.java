/*
 * Holds static validation checks for URLs, free storage, file length, MD5 and APK package name.
 * file combines them into the single test FileChecker uses.
 */
package com.zalnotix.base.download.util;

import android.content.Context;

import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.MD5Utils;
import com.lordara.base.utils.PackageUtils;
import com.lordara.base.utils.StorageUtils;

import java.io.File;

public class Inspector {

    public static boolean url(String url) {
        return DownloadUtils.isValidUrl(url);
    }

    public static boolean storage(String path, long need) {
        if (path == null) {
            return false;
        }
        // The available byte count is read only for the log line; the result comes from
        // hasEnoughStorage.
        long available = StorageUtils.getAvailableBytes(path);
        L.d("Inspector", "available = " + available + ", need " + need);
        return StorageUtils.hasEnoughStorage(path, need);
    }

    public static boolean length(File file, long need) {
        // Requires an exact byte match, so a partial or oversized file both fail.
        return file.exists() && file.length() == need;
    }

    public static boolean md5(File file, String md5) {
        return MD5Utils.checkFileMD5(file.getAbsolutePath(), md5);
    }

    public static boolean pkg(Context context, File file, String pkg) {
        if (pkg != null) {
            String pn = PackageUtils.getApkPackageName(context, file.getAbsolutePath());
            return pkg.equals(pn);
        }
        // A null expected package fails, even for a readable APK.
        return false;
    }

    public static boolean file(Context context, File file, String md5, String pkg, boolean fileLegal) {
        // MD5 takes precedence: when md5 is given, pkg and fileLegal are ignored. With both md5
        // and pkg null, the caller's fileLegal flag is the result.
        if (md5 != null) return md5(file, md5);
        if (pkg != null) return pkg(context, file, pkg);
        return fileLegal;
    }

}
