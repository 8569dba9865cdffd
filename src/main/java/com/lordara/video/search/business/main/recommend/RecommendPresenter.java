/*
 * Runs a NaviRcmdReq for a unit and page and hands the parsed NaviRcmdResp to the callback, or
 * null on an HTTP error. The id of the pending request is kept so onStop can cancel it, and both
 * result paths clear the id, so onStop cancels only a request that is still pending.
 */
package com.lordara.video.search.business.main.recommend;

import android.text.TextUtils;

import com.lordara.video.search.data.NaviRcmdReq;
import com.lordara.video.search.data.NaviRcmdResp;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

public class RecommendPresenter implements RecommendContract.RecommendRequester, IHttpObserver {
    private RecommendContract.RecommendCallback callback;
    private String requestId;

    RecommendPresenter(RecommendContract.RecommendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void request(int unitId, int pageIndex, int pageSize) {
        NaviRcmdReq req = new NaviRcmdReq(unitId, pageIndex, pageSize);
        // A second call before the first finishes overwrites requestId, so onStop can cancel only
        // the latest request.
        requestId = req.execute(this, NaviRcmdResp.class);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        if (!TextUtils.isEmpty(requestId)) {
            RequestManager.getInstance().cancelRequest(requestId);
        }
    }

    @Override
    public void onHttpSuccess(String s, Object o) {
        requestId = null;
        NaviRcmdResp resp = (NaviRcmdResp) o;
        callback.onResult(resp);
    }

    @Override
    public void onHttpError(String s, int i, HttpError httpError) {
        requestId = null;
        // Null is how the callback learns the request failed, so onResult has to handle a null
        // response.
        callback.onResult(null);
    }
}
