/*
 * Two lazily created preference files: one keyed by fileId for share time, the other keyed by
 * fileId for download time. Until the matching get...Instance has run, the static field is null,
 * so getters answer 0 and put methods do nothing with no error.
 */
package com.zalnotix.p2p.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 每个 fileId 的共享时长(秒)和已下载的秒数。getP2PInstance/getHttpInstance 须先调用。
 */
public class P2PSharedPreferenceUtil {

    private static SharedPreferences sP2PSp;
    private static SharedPreferences sHttpSp;

    /**
     * synchronized, so two threads can't both create the field. The static get and put methods
     * below read it without the lock.
     */
    public static synchronized SharedPreferences getP2PInstance(Context context) {
        if (sP2PSp == null) {
            sP2PSp = context.getApplicationContext().getSharedPreferences("p2p_share_time", Context.MODE_PRIVATE);
        }
        return sP2PSp;
    }

    public static synchronized SharedPreferences getHttpInstance(Context context) {
        if (sHttpSp == null) {
            sHttpSp = context.getApplicationContext().getSharedPreferences("p2p_download_time", Context.MODE_PRIVATE);
        }
        return sHttpSp;
    }

    public static int getShareTime(String fileId) {
        return sP2PSp == null ? 0 : sP2PSp.getInt(fileId, 0);
    }

    public static void putShareTime(String fileId, int shareTime) {
        if (sP2PSp != null) {
            // apply writes to disk in the background. A later getShareTime sees the value at once,
            // but it may be lost if the process dies before the write ends.
            sP2PSp.edit().putInt(fileId, shareTime).apply();
        }
    }

    public static long getDownloadTime(String fileId) {
        return sHttpSp == null ? 0 : sHttpSp.getLong(fileId, 0);
    }

    public static void putDownloadTime(String fileId, long downloadTime) {
        if (sHttpSp != null) {
            sHttpSp.edit().putLong(fileId, downloadTime).apply();
        }
    }
}
