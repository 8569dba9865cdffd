/*
 * Static helpers that cache the navigation payload as a single row. saveNavi replaces the stored
 * text, getNavi reads it back asynchronously and parses it into a NaviResp with
 * HttpCer.decryptRspPlain, and clearNavi empties the table. Errors are printed or logged and
 * swallowed.
 */
package com.lordara.video.search.database.cache;

import android.text.TextUtils;

import com.lordara.video.search.MainApplication;
import com.lordara.video.search.data.NaviResp;
import com.zalnotix.base.http.cipher.HttpCer;
import com.lordara.video.search.utils.AppLog;

import java.util.List;

public class NaviDBHelper {

    public static void getNavi(final DataCallback<NaviResp> callback) {
        MainApplication.exec(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                NaviResp response = null;
                try {
                    // Only the first row is used. saveNavi clears the table before inserting, so
                    // there is normally just one.
                    List<NaviBean> naviList = CacheDatabase.getInstance().navigationDao().getAll();
                    if (!naviList.isEmpty()) {
                        String naviData = naviList.get(0).getContent();

                        AppLog.debug("xxxx_navi_get", "respStr = " + naviData);

                        response = parseNavi(naviData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppLog.debug("xxxx_navi_get", "" + (System.currentTimeMillis() - startTime));
                // The callback gets null when the table is empty, parsing fails, or the query
                // throws. It is invoked inside the Runnable passed to MainApplication.exec.
                callback.onResult(response);
            }
        });
    }

    public static NaviResp parseNavi(String naviData) {
        NaviResp response = null;
        try {
            response = (NaviResp) HttpCer.decryptRspPlain(naviData, NaviResp.class);
        } catch (Exception e) {
            AppLog.debug("NaviDBHelper", "首页数据解密解析异常");
        }
        return response;
    }

    /**
     * Unlike the other writers, this runs on the calling thread. Clear-then-insert leaves one row
     * with a newly assigned id, because the new bean's id is 0.
     */
    public static void saveNavi(String naviData) {
        if (TextUtils.isEmpty(naviData)) {
            AppLog.debug("NaviDBHelper", "navi is Empty");
            return;
        }
        try {
            long startTime = System.currentTimeMillis();

            CacheDatabase.getInstance().navigationDao().clear();
            NaviBean bean = new NaviBean();
            bean.setContent(naviData);
            CacheDatabase.getInstance().navigationDao().insert(bean);

            AppLog.debug("xxxx_navi_set", "" + (System.currentTimeMillis() - startTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized void clearNavi() {
        MainApplication.exec(new Runnable() {
            @Override
            public void run() {
                try {
                    CacheDatabase.getInstance().navigationDao().clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Single-method result callback, also used by LayoutHeadDBHelper.queryVersion.
     */
    public interface DataCallback<DATA> {
        void onResult(DATA data);
    }
}
