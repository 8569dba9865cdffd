/*
 * Pairs the view callbacks that BaseRecommendActivity implements with a presenter that adds
 * requestRecommend to the Lifecycle start and stop calls.
 */
package com.lordara.video.search.business.recommend;

import com.lordara.video.search.base.presenter.Lifecycle;
import com.lordara.video.search.data.RcmdContentResp;

import java.util.List;

public class RecommendContract {

    interface View2 {
        void showRecommendList(List<RcmdContentResp.RecommendBean> list);

        void loadBackground(String imageUrl);

        void appendRecommendList(List<RcmdContentResp.RecommendBean> list);

        void showNoData();
    }

    /**
     * The activity calls onStart and onStop from its own lifecycle, and subclasses call
     * requestRecommend.
     */
    interface Presenter extends Lifecycle {
        void requestRecommend();
    }
}
