/*
 * Pairs the rank screen's presenter, which loads a numbered page, with its view, which receives
 * each page result, or null on failure.
 */
package com.lordara.video.search.business.actor.rank;

import com.lordara.video.search.base.presenter.Lifecycle;
import com.lordara.video.search.base.presenter.ResultCallback;
import com.lordara.video.search.data.ActorRankResp;

class ActorRankContract {
    interface Presenter extends Lifecycle {
        void loadPage(int page);
    }

    interface View2 extends ResultCallback<Presenter>{
        void showRankList(ActorRankResp resp);
    }

}
