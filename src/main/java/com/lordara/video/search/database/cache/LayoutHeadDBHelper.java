/*
 * Static helpers around the LayoutHead cache. Reads and parsing run on the calling thread, while
 * version lookups, saves and clearing are handed to MainApplication.exec. Content is stored as
 * received and is turned into a LayoutHeadResp by HttpCer.decryptRspPlain only when read. Errors
 * are logged and swallowed, so callers get null or 0 instead of an exception.
 */
package com.lordara.video.search.database.cache;

import android.text.TextUtils;

import com.lordara.video.search.MainApplication;
import com.lordara.video.search.data.LayoutHeadResp;
import com.zalnotix.base.http.cipher.HttpCer;
import com.lordara.video.search.utils.AppLog;

public class LayoutHeadDBHelper {

    /**
     * Queries on the calling thread. It returns null when no row exists for nid, when parsing
     * fails, or when the query throws, and it logs the elapsed milliseconds in every case.
     */
    public static LayoutHeadResp getLayoutHead(int nid) {
        long startTime = System.currentTimeMillis();
        LayoutHeadResp layoutHeadResp = null;
        try {
            LayoutHeadBean bean = CacheDatabase.getInstance().layoutHeadDao().findByNid(nid);
            if (bean != null) {
                layoutHeadResp = parseLayoutHead(bean.getContent());
            }
        } catch (Exception e) {
            AppLog.debug("LayoutHeadDBHelper", "" + e);
        }
        AppLog.debug("xxxx_head_get", "" + (System.currentTimeMillis() - startTime));
        return layoutHeadResp;
    }

    /**
     * Returns null if decryption or the cast throws. The elapsed time is printed to standard
     * output.
     */
    public static LayoutHeadResp parseLayoutHead(String headData) {
        long startTime = System.currentTimeMillis();
        LayoutHeadResp layoutHeadResp = null;
        try {
            layoutHeadResp = (LayoutHeadResp) HttpCer.decryptRspPlain(headData, LayoutHeadResp.class);
        } catch (Exception e) {
            AppLog.debug("LayoutHeadDBHelper", "头部数据解密解析异常: " +
                    e.toString());
        }
        System.out.println("duration time = " + (System.currentTimeMillis() - startTime));

        return layoutHeadResp;
    }

    public static void queryVersion(final int nid, final NaviDBHelper.DataCallback<Integer> callback) {
        MainApplication.exec(new Runnable() {
            @Override
            public void run() {
                // Stays 0 when no row exists (findVersion returns 0 then), when the stored version
                // is negative, or when the query throws. The callback is invoked inside the
                // Runnable given to MainApplication.exec.
                int version = 0;
                try {
                    int queryVersion = CacheDatabase.getInstance().layoutHeadDao().findVersion(nid);
                    if (queryVersion >= 0)  version = queryVersion;
                } catch (Exception e) {
                    AppLog.debug("LayoutHeadDBHelper", "" + e);
                }
                callback.onResult(version);
            }
        });
    }

    public static void saveLayoutHead(final int nid, final int version, final String content) {
        // Null or empty content is rejected before anything is scheduled. Saving for an existing
        // nid replaces that row, because the DAO inserts with OR REPLACE.
        if (TextUtils.isEmpty(content)) {
            AppLog.debug("LayoutHeadDBHelper", "layout head is Empty");
            return;
        }
        MainApplication.exec(new Runnable() {
            @Override
            public void run() {
                try {
                    long startTime = System.currentTimeMillis();
                    LayoutHeadBean bean = new LayoutHeadBean(nid, version, content);
                    CacheDatabase.getInstance().layoutHeadDao().insert(bean);
                    AppLog.debug("xxxx_head_set", "" + (System.currentTimeMillis() - startTime));
                } catch (Exception e) {
                    AppLog.debug("LayoutHeadDBHelper", "" + e);
                }
            }
        });
    }

    /**
     * synchronized covers only the hand-off to MainApplication.exec, not the deletion itself.
     */
    public static synchronized void clearLayoutHead() {
        MainApplication.exec(new Runnable() {
            @Override
            public void run() {
                try {
                    CacheDatabase.getInstance().layoutHeadDao().clearAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
