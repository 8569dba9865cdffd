/*
 * Sends one actor search request per page and forwards the outcome to the view; success passes the
 * parsed response and any error passes null.
 */
package com.lordara.video.search.business.actor;

import com.lordara.video.search.data.ActorSearchReq;
import com.lordara.video.search.data.ActorSearchResp;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

class ActorPresenter implements ActorContract.ActorPresenterApi {

    private ActorContract.ActorViewApi mView;

    /**
     * Holds the handle of the latest request only; each load overwrites it, so onStop cancels just
     * the most recent one.
     */
    private String mRequest;

    ActorPresenter(ActorContract.ActorViewApi view) {
        mView = view;
        // Hands itself to the view at construction, so the view holds this presenter before any
        // load.
        mView.onResult(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        RequestManager.getInstance().cancelRequest(mRequest);
    }

    @Override
    public void loadActorVideos(long actorId, String actorName, int page) {
        mRequest = new ActorSearchReq(actorId, actorName, page)
                .execute(
                        new IHttpObserver() {
                            @Override
                            public void onHttpSuccess(String s, Object o) {
                                ActorSearchResp resp = (ActorSearchResp) o;
                                mView.showActor(resp);
                            }

                            @Override
                            public void onHttpError(String s, int i, HttpError httpError) {
                                mView.showActor(null);
                            }
                        },
                        ActorSearchResp.class
                );
    }
}
