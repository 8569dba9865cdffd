/*
 * Loads ranking pages over HTTP and hands each result to the view. The constructor registers
 * itself with the view through onResult. loadPage starts a request and keeps its id, overwriting
 * any earlier one. As a result, onStop cancels only the most recently started request.
 */
package com.lordara.video.search.business.actor.rank;

import com.lordara.video.search.data.ActorRankReq;
import com.lordara.video.search.data.ActorRankResp;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

class ActorRankPresenterImpl implements ActorRankContract.Presenter {

    private ActorRankContract.View2 view;
    private String requestId;

    ActorRankPresenterImpl(ActorRankContract.View2 v) {
        view = v;
        view.onResult(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void loadPage(int page) {
        ActorRankReq req = new ActorRankReq(page);
        requestId = req.execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String requestId, Object resStr) {
                // The response is cast to the type passed to execute below.
                ActorRankResp resp = (ActorRankResp) resStr;
                view.showRankList(resp);
            }

            @Override
            public void onHttpError(String requestId, int errorCode, HttpError error) {
                // Errors reach the view as null, which it shows as the empty state only when
                // nothing is loaded yet.
                view.showRankList(null);
            }

        }, ActorRankResp.class);
    }

    @Override
    public void onStop() {
        RequestManager.getInstance().cancelRequest(requestId);
    }
}
