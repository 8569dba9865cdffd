/*
 * Requests hot-search data. When the response for the latest request arrives, it logs it and
 * stores the whole response object in UserSession. Errors are ignored, so whatever UserSession
 * already held stays in place.
 */
package com.lordara.video.search.utils.request;

import com.lordara.video.search.data.HotSearchReq;
import com.lordara.video.search.data.HotSearchResp;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.AppLog;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

public class HotSearchRequester implements IHttpObserver {
    /**
     * Set by each requestHotSearch call. A newer call replaces it, so only the newest response is
     * stored.
     */
    private String requestId;

    public void requestHotSearch() {
        this.requestId = new HotSearchReq().execute(this, HotSearchResp.class);
    }

    @Override
    public void onHttpSuccess(String id, Object data) {
        if (id.equals(requestId)) {
            HotSearchResp hotSearchResp = (HotSearchResp) data;
            AppLog.debug("HotSearchResp", hotSearchResp.toString());
            UserSession.setHotSearchResp(hotSearchResp);
        }
    }

    @Override
    public void onHttpError(String id, int code, HttpError error) {
    }

}
