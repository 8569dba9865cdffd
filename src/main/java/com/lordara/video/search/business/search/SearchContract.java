/*
 * Declares the two sides of the search screen's presenter pattern. The view receives the presenter
 * through its result callback and then gets suggestions, history, hot content and quick-search
 * results pushed to it. The presenter exposes loading and searching calls plus lifecycle hooks.
 * Every show method that carries a result may receive null when its request failed.
 */
package com.lordara.video.search.business.search;

import com.lordara.video.search.base.presenter.Lifecycle;
import com.lordara.video.search.base.presenter.ResultCallback;
import com.lordara.video.search.data.QuickSearchResp;
import com.lordara.video.search.data.bean.SearchItem;
import com.lordara.video.search.data.bean.SuggestItem;

import java.util.List;

class SearchContract {

    interface SearchContractView extends ResultCallback<SearchContractPresenter> {

        void showSuggestions(String keyword, List<SuggestItem> itemList);

        void showHistory(List<SearchItem> itemList);

        void showHotSearch(List<SearchItem> itemList);

        void showHotKeys(List<String> hotKeys);

        void showQuickSearch(String keyword, QuickSearchResp result);

        /**
         * Delivers the first page of results filtered by a type; the keyword and type are echoed
         * back so the view can match the response to its query.
         */
        void showQuickSearchByType(String keyword, int type, QuickSearchResp result);

        /**
         * Delivers a later page for a typed search, separate from the first-page callback so the
         * view can append rather than replace.
         */
        void showQuickSearchPaged(String keyword, int type, QuickSearchResp result);

    }

    interface SearchContractPresenter extends Lifecycle {
        void loadHotSearch();

        void loadHistory();

        void saveHistory(SearchItem item);

        void quickSearch(String keyword);

        void quickSearchByType(String keyword, int type, String sign);

        void quickSearchPaged(String keyword, int type, String sign, int page);

        void fetchSuggest(String keyword);
    }

}
