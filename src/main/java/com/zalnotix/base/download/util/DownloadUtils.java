/*
 * Holds static helpers for downloads: URL and P2P-id checks, scheme filtering, choice of a
 * download directory, and error message formatting. getDownloadPath relies on Creator for the
 * default external and internal directories.
 */
package com.zalnotix.base.download.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.FileUtils;
import com.lordara.base.utils.StorageUtils;
import com.zalnotix.base.download.downloader.DownloaderConst;
import com.zalnotix.p2p.P2PParams;

import java.io.File;

import okhttp3.HttpUrl;

public class DownloadUtils {

    private DownloadUtils() {
    }

    public static boolean isP2pFileIdLegal(P2PParams p2PParams) {
        return p2PParams != null && !TextUtils.isEmpty(p2PParams.fileId);
    }

    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && HttpUrl.parse(url) != null;
    }

    /**
     * Null or empty input comes back unchanged. Any scheme other than http or https is logged and
     * turned into "", so callers get an empty URL rather than an exception.
     */
    public static String checkScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        boolean isHttp = scheme != null && (scheme.equals("http") || scheme.equals("https"));
        if (isHttp) {
            return url;
        } else {
            L.e("FileDownloader", "Can only download HTTP/HTTPS URIs: " + uri);
            return "";
        }
    }

    /**
     * A caller-supplied non-empty path is returned untouched. Only an empty path triggers the
     * default choice.
     */
    public static String getDownloadPath(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            path = com.zalnotix.base.download.util.Creator.getExternalDownloadDir();
            if (TextUtils.isEmpty(path)) {
                path = com.zalnotix.base.download.util.Creator.getInternalDownloadDir(context);
            } else {
                // Creates the external folder before checking it, so a folder that does not yet
                // exist does not by itself force the internal fallback.
                FileUtils.createFolder(path);
                File dir = new File(path);
                if (dir.exists()) {
                    // Adjusts permissions recursively only when any of read, write or execute is
                    // missing.
                    if (!dir.canRead() || !dir.canWrite() || !dir.canExecute()) {
                        FileUtils.changeFileModeRecursively(context, dir);
                    }
                    long available = StorageUtils.getAvailableBytes(path);
                    // Zero or negative free bytes send the download to internal cache. The
                    // internal path is returned without being created here.
                    if (available <= 0) {
                        path = com.zalnotix.base.download.util.Creator.getInternalDownloadDir(context);
                    }
                } else {
                    path = com.zalnotix.base.download.util.Creator.getInternalDownloadDir(context);
                }
            }
        }
        return path;
    }

    public static String getErrMsg(String msg) {
        // Wraps the message in the full-width brackets U+3010 and U+3011; for example, "timeout"
        // becomes "【 timeout 】".
        return "\u3010 " + msg + " \u3011";
    }

    public static String getDownloadErrorMsg(@DownloaderConst.DownloadError int code) {
        // Any code outside the array bounds, for example -1 or a value equal to the array length,
        // falls back to the message at index 0.
        if (code >= 0 && code < DownloaderConst.DownloadError.ERROR_ARRAY.length) {
            return DownloaderConst.DownloadError.ERROR_ARRAY[code];
        }
        return DownloaderConst.DownloadError.ERROR_ARRAY[0];
    }

}
