/*
 * Loads one recommendation list for a group id and tag. A reply replaces the whole list, and a
 * failed request shows the no-data dialog.
 */
package com.lordara.video.search.business.recommend;

import com.lordara.video.search.data.RcmdContentReq;
import com.lordara.video.search.data.RcmdContentResp;
import com.zalnotix.base.http.request.error.HttpError;

public class RecommendContentPresenter extends BaseRecommendPresenter {

    private long groupId;
    private String tag;

    private String requestId;

    RecommendContentPresenter(long groupId, String remoteTag, RecommendContract.View2 view) {
        super(view);
        this.tag = remoteTag;
        this.groupId = groupId;
    }

    @Override
    public void requestRecommend() {
        // Every call overwrites requestId, so only the latest request's reply is handled.
        requestId = new RcmdContentReq(groupId, tag).execute(this, RcmdContentResp.class);
    }

    @Override
    public void onHttpSuccess(String requestId, Object data) {
        super.onHttpSuccess(requestId, data);
        if (requestId.equals(this.requestId)) {
            RcmdContentResp resp = (RcmdContentResp) data;
            // Shown as the full list, with no paging and no empty-list check.
            view.showRecommendList(resp.getList());
        }
    }

    @Override
    public void onHttpError(String requestId, int httpCode, HttpError error) {
        if (requestId.equals(this.requestId)) {
            view.showNoData();
        }
    }
}
