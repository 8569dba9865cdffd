/*
 * Sends the filter network requests and routes each reply back to the view. Each request method
 * starts an asynchronous call and records the id that execute returns in pendingRequests. Its
 * observer removes that id on success or error before calling the view. onStop cancels every id
 * still recorded, so replies for a stopped screen are dropped through the request manager. The
 * view is given this presenter in the constructor, before any request is made.
 */
package com.lordara.video.search.business.filter;

import com.lordara.video.search.data.FilterTagsReq;
import com.lordara.video.search.data.FilterTagsResp;
import com.lordara.video.search.data.FilterVideoReq;
import com.lordara.video.search.data.FilterVideoResp;
import com.lordara.video.search.data.bean.FilterTagItem;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

import java.util.ArrayList;
import java.util.List;

class FilterPresenter implements FilterContract.Presenter {

    private FilterContract.View view;
    private List<String> pendingRequests = new ArrayList<>();

    FilterPresenter(FilterContract.View view) {
        this.view = view;
        view.onResult(this);
    }

    @Override
    public void requestTags(final int categoryId) {
        String uniqueId = new FilterTagsReq(categoryId).execute(new IHttpObserver<FilterTagsResp>() {
            @Override
            public void onHttpSuccess(String s, FilterTagsResp filterTagsResp) {
                pendingRequests.remove(s);

                // A reply without data is passed on as null, the same value the error path sends,
                // so the view handles empty and failed tag loads alike.
                if (filterTagsResp.hasData()) {
                    view.showTags(categoryId, filterTagsResp);
                } else {
                    view.showTags(categoryId, null);
                }
            }

            @Override
            public void onHttpError(String s, int i, HttpError httpError) {
                pendingRequests.remove(s);
                view.showTags(categoryId, null);
            }
        }, FilterTagsResp.class);

        pendingRequests.add(uniqueId);
    }

    @Override
    public void requestVideos(final int categoryId, final List<FilterTagItem> tags) {
        // A fresh filter always asks for page 1; later pages go through requestVideosPage.
        String uniqueId = new FilterVideoReq(categoryId, 1, tags).execute(new IHttpObserver<FilterVideoResp>() {
            @Override
            public void onHttpSuccess(String s, FilterVideoResp filterVideoResp) {
                pendingRequests.remove(s);
                view.showVideos(tags, filterVideoResp);
            }

            @Override
            public void onHttpError(String s, int i, HttpError httpError) {
                pendingRequests.remove(s);
                // On failure the view still gets showVideos, with a null response and the tags
                // that were sent.
                view.showVideos(tags, null);
            }
        }, FilterVideoResp.class);

        pendingRequests.add(uniqueId);
    }

    @Override
    public void requestVideosPage(int categoryId, final List<FilterTagItem> tags, int page) {
        String uniqueId = new FilterVideoReq(categoryId, page, tags).execute(new IHttpObserver<FilterVideoResp>() {
            @Override
            public void onHttpSuccess(String s, FilterVideoResp filterVideoResp) {
                pendingRequests.remove(s);
                view.showMoreVideos(tags, filterVideoResp);
            }

            @Override
            public void onHttpError(String s, int i, HttpError httpError) {
                // On failure only the id is removed; showMoreVideos is not called for this page.
                pendingRequests.remove(s);
            }
        }, FilterVideoResp.class);

        pendingRequests.add(uniqueId);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        // Each recorded id is cancelled through the shared RequestManager, then the list is
        // emptied so the next start begins with none.
        for (String id : pendingRequests) {
            RequestManager.getInstance().cancelRequest(id);
        }
        pendingRequests.clear();
    }
}
