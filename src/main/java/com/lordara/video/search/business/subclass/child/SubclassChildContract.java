/*
 * Declares both sides of the sub-category screen. The view asks for a top-level category's first
 * page, one sub-category's data, or a further page, and the presenter answers through
 * showNavigation, showData and appendData, handing itself over via ResultCallback.
 */
package com.lordara.video.search.business.subclass.child;

import com.lordara.video.search.base.presenter.Lifecycle;
import com.lordara.video.search.base.presenter.ResultCallback;
import com.lordara.video.search.data.SubClassifyResp;
import com.lordara.video.search.data.bean.SubItem;

import java.util.List;

interface SubclassChildContract {

    interface Presenter extends Lifecycle {

        void loadFirstPage(int id);

        /**
         * offset is taken from the cached response for subId, which appendData updates after each
         * page.
         */
        void loadNextPage(int subId, int page, int offset);

        /**
         * @param subId 二级分类id
         */
        void requestData(int subId);

    }

    interface View2 extends ResultCallback<Presenter> {
        void showNavigation(List<SubItem> items);

        void showData(int subId, SubClassifyResp result);

        void appendData(int subId, SubClassifyResp result);
    }

}
