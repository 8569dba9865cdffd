/*
 * Defines how the filter screen and its presenter talk: the view asks for a category's tag groups
 * and for first or later pages of videos matching chosen tags, and the presenter answers through
 * the matching show method.
 */
package com.lordara.video.search.business.filter;

import com.lordara.video.search.base.presenter.Lifecycle;
import com.lordara.video.search.base.presenter.ResultCallback;
import com.lordara.video.search.data.FilterTagsResp;
import com.lordara.video.search.data.FilterVideoResp;
import com.lordara.video.search.data.bean.FilterTagItem;

import java.util.List;

interface FilterContract {
    interface Presenter extends Lifecycle {

        void requestTags(int categoryId);

        void requestVideos(int categoryId, List<FilterTagItem> tagList);

        void requestVideosPage(int categoryId, List<FilterTagItem> tagList, int page);
    }

    /**
     * The view receives its presenter through onResult from ResultCallback.
     */
    interface View extends ResultCallback<Presenter>{
        void showTags(int categoryId, FilterTagsResp tagsResp);

        void showVideos(List<FilterTagItem> tags, FilterVideoResp videoResp);

        void showMoreVideos(List<FilterTagItem> tags, FilterVideoResp videoResp);
    }
}
