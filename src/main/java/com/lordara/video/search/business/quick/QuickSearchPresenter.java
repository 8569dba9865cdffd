/*
 * Runs QuickSearch2Req searches and routes their answers to the view. First-page and later-page
 * requests share one Params object and this observer. The request key returned by execute is
 * stored to tell the two kinds of answer apart. A response whose key matches neither stored key is
 * ignored, so answers from a superseded search are dropped. Errors reach the view as null results
 * through the same two methods.
 */
package com.lordara.video.search.business.quick;

import com.lordara.video.search.data.QuickSearch2Req;
import com.lordara.video.search.data.QuickSearch2Resp;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

/**
 * 搜索 QuickContract 的实现
 */
class QuickSearchPresenter implements QuickContract.QuickPresenter, IHttpObserver {

    private QuickContract.QuickView view;

    private QuickSearch2Req.Params params;
    // 记录请求的key，用于区分返回的结果
    private String firstRequestKey;
    private String moreRequestKey;

    QuickSearchPresenter(QuickContract.QuickView view) {
        this.view = view;
        // Hands this presenter to the view at construction.
        view.onResult(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void search(QuickSearch2Req.Params searchParams) {
        this.params = searchParams;
        this.params.page = 1;
        // Clearing the key means a page response still pending from the previous search no longer
        // matches, so it is dropped.
        this.moreRequestKey = null;// 清除 更多结果请求的key
        this.firstRequestKey = new QuickSearch2Req(this.params).execute(this, QuickSearch2Resp.class);
    }

    @Override
    public void loadPage(int page) {
        // Calling loadPage before search does nothing, because there are no params to page
        // through.
        if (this.params == null) {
            return;
        }
        // This changes the shared params in place; the next search call resets page to 1.
        this.params.page = page;
        this.moreRequestKey = new QuickSearch2Req(this.params).execute(this, QuickSearch2Resp.class);
    }

    @Override
    public void onStop() {
        RequestManager.getInstance().cancelRequest(this);
    }

    @Override
    public void onHttpSuccess(String key, Object data) {
        final QuickSearch2Resp resp = (QuickSearch2Resp) data;
        if (key.equals(firstRequestKey)) {
            view.showSearchResult(resp);
        } else if (key.equals(moreRequestKey)) {
            view.showMoreResult(resp);
        }
    }

    @Override
    public void onHttpError(String key, int reqId, HttpError error) {
        // Errors become null results, so the view's existing null checks handle both empty answers
        // and failed requests.
        if (key.equals(firstRequestKey)) {
            view.showSearchResult(null);
        } else if (key.equals(moreRequestKey)) {
            view.showMoreResult(null);
        }
    }

}
