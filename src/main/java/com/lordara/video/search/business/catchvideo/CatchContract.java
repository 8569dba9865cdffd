/*
 * Pairs the screen with its presenter: the view receives the presenter through onResult and each
 * response through onDataLoaded.
 */
package com.lordara.video.search.business.catchvideo;

import com.lordara.video.search.base.presenter.Lifecycle;
import com.lordara.video.search.base.presenter.ResultCallback;
import com.lordara.video.search.data.ZhuiJuResp;

public interface CatchContract {

    interface CatchPresenterApi extends Lifecycle {
    }


    interface CatchViewApi extends ResultCallback<CatchPresenterApi> {
        void onDataLoaded(ZhuiJuResp response);
    }

}
