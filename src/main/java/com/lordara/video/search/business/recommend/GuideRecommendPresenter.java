/*
 * Pages through guide recommendations for the activity. The first page replaces the list, later
 * pages are appended, and failures only reach the view on the first page. Paging stops once the
 * page count reaches the tag total from the last reply.
 */
package com.lordara.video.search.business.recommend;

import com.lordara.video.search.data.GuideRcmdReq;
import com.lordara.video.search.data.GuideRcmdResp;
import com.lordara.video.search.data.RcmdContentResp;
import com.zalnotix.base.http.request.error.HttpError;

import java.util.List;

public class GuideRecommendPresenter extends BaseRecommendPresenter {

    private int page = 1;
    /**
     * -1 until the first reply, so the first request is never skipped.
     */
    private int tagTotal = -1;

    private String recommendRequestId;

    GuideRecommendPresenter(RecommendContract.View2 view) {
        super(view);
    }


    @Override
    public void requestRecommend() {
        if (-1 != tagTotal) {
            // Page advances before each later request and stops once page * 2 reaches tagTotal.
            // With tagTotal 5, pages 2 and 3 are fetched and page 3 stops it, since 6 >= 5.
            if (page * 2 >= tagTotal) return;
            page++;
        }
        recommendRequestId = new GuideRcmdReq(page, 2).execute(this, GuideRcmdResp.class);
    }

    @Override
    public void onHttpSuccess(String requestId, Object data) {
        super.onHttpSuccess(requestId, data);
        if (requestId.equals(recommendRequestId)) {
            GuideRcmdResp resp = (GuideRcmdResp) data;
            tagTotal = resp.getTagTotal();
            List<RcmdContentResp.RecommendBean> list = resp.getList();
            if (list == null || list.size() == 0) {
                // An empty first page shows the no-data dialog; an empty later page is ignored.
                handleEmptyResult();
                return;
            }
            // Page is already advanced when the reply arrives, so only page 1 replaces the list.
            if (page == 1) {
                view.showRecommendList(list);
            } else {
                view.appendRecommendList(list);
            }
        }
    }

    @Override
    public void onHttpError(String requestId, int httpCode, HttpError error) {
        if (requestId.equals(recommendRequestId)) {
            handleEmptyResult();
        }
    }

    private void handleEmptyResult() {
        if (page == 1) {
            view.showNoData();
        }
    }
}
