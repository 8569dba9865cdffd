/*
 * Fetches exit recommendation data and caches it in SharedPrefs as a version number plus a JSON
 * body under the "ExitResp" key. Errors are only logged and leave the cache unchanged.
 */
package com.lordara.video.search.utils.request;

import com.google.gson.Gson;
import com.lordara.video.search.data.LogoutRdReq;
import com.lordara.video.search.data.LogoutRdResp;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.SharedPrefs;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

/**
 * 退出推荐请求器，存储退出推荐本地数据
 */
public class LogoutRequester implements IHttpObserver {

    private String requestId;

    public void requestLogout() {
        this.requestId = new LogoutRdReq().execute(this, LogoutRdResp.class);
    }

    @Override
    public void onHttpSuccess(String id, Object data) {
        if (id.equals(requestId)) {
            LogoutRdResp logoutRdResp = (LogoutRdResp) data;
            // A response with version 5 is saved as its Gson JSON, while version 0 writes an empty
            // string instead. The version itself is written in both cases.
            String cache = logoutRdResp.getVersion() != 0 ? new Gson().toJson(logoutRdResp) : "";

            SharedPrefs.getInstance().putInt("LogoutRdVersion2", logoutRdResp.getVersion());
            SharedPrefs.getInstance().putString("ExitResp", cache);
        }
    }

    @Override
    public void onHttpError(String id, int code, HttpError error) {
        // Logs for any id, since no requestId comparison is made here.
        AppLog.debug("LogoutRdReq", "onHttpError:" + code);
    }


}
