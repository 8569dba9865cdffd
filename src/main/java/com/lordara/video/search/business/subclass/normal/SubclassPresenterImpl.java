/*
 * Starts the subclass screen's HTTP requests and forwards each result to the view. Each load
 * method starts a request and records its id in pendingRequests. Its callback removes that id
 * before reporting, and onStop cancels whatever ids are still recorded. A failed sub list or
 * classified page load reaches the view as null. A failed advert load is only logged and never
 * reaches the view.
 */
package com.lordara.video.search.business.subclass.normal;

import com.lordara.video.search.data.AdvertReq;
import com.lordara.video.search.data.AdvertResp;
import com.lordara.video.search.data.SubClassifyReq;
import com.lordara.video.search.data.SubClassifyResp;
import com.lordara.video.search.data.SubListReq;
import com.lordara.video.search.data.SubListResp;
import com.lordara.video.search.utils.AppLog;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

import java.util.ArrayList;
import java.util.List;

class SubclassPresenterImpl implements SubclassContract.SubclassPresenter{

    private SubclassContract.SubclassView view;

    /**
     * Holds the ids of requests started and not yet answered; onStop reads it to cancel them.
     */
    private List<String> pendingRequests = new ArrayList<>();

    SubclassPresenterImpl(SubclassContract.SubclassView view) {
        this.view = view;
        // Hands itself to the view at once, so the view holds its presenter before any load is
        // requested.
        view.onResult(this);
    }

    @Override
    public void loadSubList() {
        SubListReq subListReq = new SubListReq();
        String requestId = subListReq.execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String requestId, Object response) {
                // Removing the id first means a request that has answered is no longer cancelled
                // by onStop.
                pendingRequests.remove(requestId);

                // The response is cast to the class passed as the second argument to execute.
                SubListResp subListResp = (SubListResp) response;
                view.onSubListLoaded(subListResp.list);
            }

            @Override
            public void onHttpError(String requestId, int status, HttpError error) {
                pendingRequests.remove(requestId);
                // A failed request is passed on as a null list, so onSubListLoaded must accept
                // null.
                view.onSubListLoaded(null);
            }
        }, SubListResp.class);

        // The id is recorded after execute returns it, so removal in the callbacks counts on them
        // running after this line.
        pendingRequests.add(requestId);
    }

    @Override
    public void loadAdvert() {
        AdvertReq advertReq = AdvertReq.ofSubClassPage();

        String requestId = advertReq.execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String requestId, Object response) {
                pendingRequests.remove(requestId);
                view.onAdvertLoaded((AdvertResp) response);
            }

            @Override
            public void onHttpError(String requestId, int status, HttpError error) {
                pendingRequests.remove(requestId);
                // No view callback follows a failure, so the screen simply gets no advert.
                AppLog.debug("SubclassActivity", "频道页广告请求失败");
            }
        }, AdvertResp.class);

        pendingRequests.add(requestId);
    }

    @Override
    public void loadSubClassify(int firstId, int secondId) {

        // The first page is always page 1 with warmingSecond -100. Later pages come through
        // loadSubClassifyPage with the caller's values.
        SubClassifyReq req = new SubClassifyReq(firstId, secondId, 1, -100);

        String requestId = req.execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String requestId, Object response) {
                pendingRequests.remove(requestId);
                SubClassifyResp resp = (SubClassifyResp) response;

                // firstId and secondId are sent back with the response, letting the view tell
                // which selection it answers.
                view.onSubClassifyLoaded(firstId, secondId, resp);
            }

            @Override
            public void onHttpError(String requestId, int status, HttpError error) {
                pendingRequests.remove(requestId);
                view.onSubClassifyLoaded(firstId, secondId , null);
            }
        }, SubClassifyResp.class);

        pendingRequests.add(requestId);
    }

    @Override
    public void loadSubClassifyPage(int firstId, int secondId, int page, int warmingSecond) {

        SubClassifyReq req = new SubClassifyReq(firstId, secondId, page, warmingSecond);

        String requestId = req.execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String requestId, Object response) {
                pendingRequests.remove(requestId);

                SubClassifyResp resp = (SubClassifyResp) response;
                view.onSubClassifyPageLoaded(firstId, secondId, resp);
            }

            @Override
            public void onHttpError(String requestId, int status, HttpError error) {
                pendingRequests.remove(requestId);
                // As with the first page, an error is reported as a null response, with the same
                // ids.
                view.onSubClassifyPageLoaded(firstId, secondId, null);
            }
        }, SubClassifyResp.class);

        pendingRequests.add(requestId);
    }


    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        // Cancels each id through the shared RequestManager instance; the list itself is not
        // cleared here.
        for (String requestId : pendingRequests) {
            RequestManager.getInstance().cancelRequest(requestId);
        }
    }
}
