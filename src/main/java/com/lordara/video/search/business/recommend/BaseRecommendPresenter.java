/*
 * Presenter base class. On start it requests the guide hook, whose picture URL becomes the
 * activity background, and on stop it cancels this observer's requests. Subclasses supply
 * requestRecommend and call onHttpSuccess through super so the hook reply is still handled.
 */
package com.lordara.video.search.business.recommend;

import com.lordara.video.search.data.GuideHookReq;
import com.lordara.video.search.data.GuideHookResp;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.inter.IHttpObserver;

abstract class BaseRecommendPresenter implements RecommendContract.Presenter, IHttpObserver {

    protected RecommendContract.View2 view;
    private String hookRequestId;

    BaseRecommendPresenter(RecommendContract.View2 view) {
        this.view = view;
    }

    @Override
    public void onStart() {
        requestGuideHook();
    }

    @Override
    public void onStop() {
        RequestManager.getInstance().cancelRequest(this);
    }

    //获取背景图片
    public void requestGuideHook() {
        // The returned id separates the hook reply from the subclass's own requests, because every
        // reply comes through the same callbacks.
        hookRequestId = new GuideHookReq().execute(this, GuideHookResp.class);
    }

    @Override
    public void onHttpSuccess(String requestId, Object data) {
        if (requestId.equals(hookRequestId)) {
            GuideHookResp resp = (GuideHookResp) data;
            view.loadBackground(resp.getPicUrl());
        }
    }
}
