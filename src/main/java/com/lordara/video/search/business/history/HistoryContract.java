/*
 * Pairs the history view with its presenter: the presenter loads play records, favorites and
 * subject favorites, and hands each list to the matching show method on the view.
 */
package com.lordara.video.search.business.history;

import com.lordara.video.search.base.PageLifecycleListener;
import com.lordara.video.search.business.history.bean.HistoryItem;

import java.util.List;

interface HistoryContract {
    interface HistoryContractView {
        void showRecords(List<HistoryItem> items);

        void showFavorites(List<HistoryItem> items);

        void showSubjectFv(List<HistoryItem> items);
    }

    interface HistoryContractPresenter extends PageLifecycleListener {
        void loadRecords();

        void loadFavorites();

        void loadSubjectFv();
    }

}
