package com.lordara.video.search.business.quick;

import com.lordara.video.search.base.presenter.Lifecycle;
import com.lordara.video.search.base.presenter.ResultCallback;
import com.lordara.video.search.data.QuickSearch2Req;
import com.lordara.video.search.data.QuickSearch2Resp;

/**
 * 快捷搜索 Contract
 */
interface QuickContract {

    /** 搜索 View */
    interface QuickView extends ResultCallback<QuickPresenter> {
        /** 展示搜索结果，显示新内容，替换原列表内容 */
        void showSearchResult(QuickSearch2Resp result);

        /** 展示更多搜索结果，insert到原列表之后 */
        void showMoreResult(QuickSearch2Resp result);
    }

    /** 搜索 Presenter */
    interface QuickPresenter extends Lifecycle {
        /** 根据给定参数搜索 */
        void search(QuickSearch2Req.Params searchParams);

        /** 加载更多结果 */
        void loadPage(int page);
    }
}
