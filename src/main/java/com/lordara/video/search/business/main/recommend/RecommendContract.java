/*
 * Pairs a lifecycle-aware requester, which fetches one page of recommendations for a unit, with a
 * callback that receives the response.
 */
package com.lordara.video.search.business.main.recommend;

import com.lordara.video.search.base.presenter.Lifecycle;
import com.lordara.video.search.data.NaviRcmdResp;

interface RecommendContract {

    interface RecommendRequester extends Lifecycle {
        void request(int unitId, int pageIndex, int pageSize);
    }

    interface RecommendCallback {
        void onResult(NaviRcmdResp result);
    }
}
