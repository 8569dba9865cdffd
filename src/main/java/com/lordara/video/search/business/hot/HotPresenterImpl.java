/*
 * Loads the hot list over HTTP and passes the result to the view, or null on error; onStop cancels
 * the pending requests.
 */
package com.lordara.video.search.business.hot;

import com.lordara.video.search.data.HotListReq;
import com.lordara.video.search.data.HotListResp;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

class HotPresenterImpl implements HotContract.HotPresenter, IHttpObserver {

    private HotContract.HotView view;
    /**
     * Tag returned by the last load. Callbacks carrying any other tag are ignored, so only the
     * newest request reaches the view.
     */
    private String requestTag;

    HotPresenterImpl(HotContract.HotView view) {
        this.view = view;
        view.onResult(this);
    }

    @Override
    public void load() {
        requestTag = new HotListReq(-1).execute(this, HotListResp.class);
    }

    @Override
    public void onHttpSuccess(String tag, Object response) {
        if (tag.equals(requestTag)) {
            HotListResp resp = (HotListResp) response;
            view.showScreens(resp.getList());
        }
    }

    @Override
    public void onHttpError(String tag, int code, HttpError error) {
        if (tag.equals(requestTag)) {
            // null tells the view to show the error state rather than the empty one.
            view.showScreens(null);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        // Cancels by observer, so every request this presenter started is dropped.
        RequestManager.getInstance().cancelRequest(this);
    }
}
