/*
 * Requests navigation data as a raw string, then parses it on the application executor before
 * notifying NaviCallback. requestNavi supplies the MD5 stored in SharedPrefs. A positive version
 * selects direct mode, where the parsed result goes straight to the callback without touching
 * SharedPrefs, UserSession or the database. Otherwise the version, MD5, session copy and database
 * copy are written before the callback. Parse failures produce no callback at all.
 */
package com.lordara.video.search.utils.request;

import com.lordara.video.search.MainApplication;
import com.lordara.video.search.data.NaviReq;
import com.lordara.video.search.data.NaviResp;
import com.lordara.video.search.database.cache.NaviDBHelper;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.SharedPrefs;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

public class NaviRequester implements IHttpObserver {
    private NaviCallback callback;
    private String requestId;
    /**
     * For example, requestNaviWithMd5(3, md5) sets this to true and requestNaviWithMd5(0, md5)
     * sets it to false.
     */
    private boolean directCallback;

    public NaviRequester(NaviCallback callback) {
        // A null callback is rejected here because the success path calls it without a null check.
        if (callback == null) {
            throw new IllegalArgumentException("NaviRequester，传个listener进来可好");
        }
        this.callback = callback;
    }

    public void requestNavi(int currVersion) {
        String currMd5 = SharedPrefs.getInstance().getString("dynamic_Navi_MD5");
        requestNaviWithMd5(currVersion, currMd5);
    }

    public void requestNaviWithMd5(int currVersion, String currMd5) {
        directCallback = currVersion > 0;

        AppLog.debug("LayoutNavi", "requester.req");
        this.requestId = new NaviReq(currVersion, currMd5).setIsResultDeContent(true).execute(this, String.class);
    }

    @Override
    public void onHttpSuccess(String id, Object data) {
        if (id.equals(requestId)) {
            final String content = (String) data;
            // Copied into a final local so the background task keeps the mode read at this point,
            // even if a later request changes the field before the task runs.
            final boolean direct = directCallback;
            MainApplication.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    NaviResp naviResp = NaviDBHelper.parseNavi(content);
                    if (naviResp == null) {
                        AppLog.debug("LayoutNavi", "首页数据解析失败");
                        return;
                    }
                    AppLog.debug("LayoutNavi", "导航数据获取成功" + content);
                    if (direct) {
                        callback.onNaviLoaded(naviResp);
                        return;
                    }

                    // The version is written first. If that write reports failure, the task
                    // returns before the MD5, session copy, database copy or callback are touched.
                    boolean success = SharedPrefs.getInstance().putInt("dynamic_NaviVersion", naviResp.version);
                    if (!success) return;


                    SharedPrefs.getInstance().putString("dynamic_Navi_MD5", naviResp.naviMd5);
                    UserSession.saveNaviResp(naviResp);
                    NaviDBHelper.saveNavi(content);
                    callback.onNaviLoaded(naviResp);
                }
            });
        }
    }

    @Override
    public void onHttpError(String id, int code, HttpError error) {
        if (id.equals(requestId) && callback != null) {
            AppLog.debug("LayoutList", "首页数据获取失败,sc=" + code);
            callback.onNaviError(code);
        }
    }

    public interface NaviCallback {
        void onNaviLoaded(NaviResp naviResp);

        void onNaviError(int sc);
    }

}
