/*
 * Sets the calls between the subclass screen and its presenter. The presenter starts loads for the
 * sub list, the advert and classified pages, and the view gets each result through a matching
 * callback. The presenter reaches the view through onResult.
 */
package com.lordara.video.search.business.subclass.normal;

import com.lordara.video.search.base.presenter.Lifecycle;
import com.lordara.video.search.base.presenter.ResultCallback;
import com.lordara.video.search.data.AdvertResp;
import com.lordara.video.search.data.SubClassifyResp;
import com.lordara.video.search.data.SubListItem;

import java.util.List;

interface SubclassContract {

    interface SubclassView extends ResultCallback<SubclassPresenter> {

        void onSubClassifyLoaded(int firstId, int secondId, SubClassifyResp resp);

        void onAdvertLoaded(AdvertResp advert);

        void onSubListLoaded(List<SubListItem> list);

        void onSubClassifyPageLoaded(int firstId, int secondId, SubClassifyResp resp);
    }

    interface SubclassPresenter extends Lifecycle {
        void loadSubList();

        void loadAdvert();

        void loadSubClassify(int firstId, int secondId);

        /**
         * page and warmingSecond go straight into the request; the first-page load fixes them to 1
         * and -100.
         */
        void loadSubClassifyPage(int firstId, int secondId, int page, int warmingSecond);
    }

}
