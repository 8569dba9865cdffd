/*
 * Drives the search screen by turning view requests into HTTP calls, database work and view
 * callbacks. Each network call goes through the HTTP library, and its request id is kept in a
 * shared pending list until the callback removes it, so that onStop can cancel whatever is still
 * in flight. Search-history reads and writes run on a background executor; loaded history is
 * posted back to the main looper before the view sees it. Hot-search data is taken from the
 * session cache when present, and the hot-key list shown rotates on each load through a position
 * kept in shared preferences.
 */
package com.lordara.video.search.business.search;

import android.os.Handler;
import android.os.Looper;

import com.lordara.video.search.data.HotSearchReq;
import com.lordara.video.search.data.HotSearchResp;
import com.lordara.video.search.data.QuickSearchReq;
import com.lordara.video.search.data.QuickSearchResp;
import com.lordara.video.search.data.SuggestReq;
import com.lordara.video.search.data.SuggestResp;
import com.lordara.video.search.data.bean.KeyList;
import com.lordara.video.search.data.bean.SearchItem;
import com.lordara.video.search.database.WaDatabase;
import com.lordara.video.search.database.bean.SearchRecordBean;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.SharedPrefs;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class SearchPresenter implements SearchContract.SearchContractPresenter {

    private SearchContract.SearchContractView view;
    /**
     * Ids of HTTP requests that are still running; each callback removes its own id, and onStop
     * cancels the ids that remain.
     */
    private List<String> pendingRequests = new ArrayList<>();
    /**
     * Bound to the main looper so history loaded on a worker thread reaches the view on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    SearchPresenter(SearchContract.SearchContractView view) {
        this.view = view;
        // Hands this presenter to the view at construction, so the view can call it before any
        // other setup.
        this.view.onResult(this);
    }

    @Override
    public void loadHotSearch() {
        // A cached session response is applied directly, with no network request.
        if (UserSession.getHotSearchResp() != null) {
            applyHotSearch(UserSession.getHotSearchResp());
        } else {
            String requestId = new HotSearchReq().execute(new IHttpObserver() {
                @Override
                public void onHttpSuccess(String requestId, Object result) {
                    pendingRequests.remove(requestId);
                    applyHotSearch((HotSearchResp) result);
                }

                @Override
                public void onHttpError(String requestId, int errorType, HttpError error) {
                    pendingRequests.remove(requestId);
                    // A failed request is shown as null, which clears both the hot keys and the
                    // hot-search list.
                    applyHotSearch(null);
                }
            }, HotSearchResp.class);
            pendingRequests.add(requestId);
        }
    }

    /**
     * Pushes a hot-search response to the view, or null for both parts when there is no response;
     * the key list goes through pickKeyList, so each call may show a different set.
     */
    private void applyHotSearch(HotSearchResp r) {
        if (r == null) {
            view.showHotKeys(null);
            view.showHotSearch(null);
        } else {
            view.showHotSearch(r.list);
            view.showHotKeys(pickKeyList(r.keyList));
        }
    }

    @Override
    public void saveHistory(final SearchItem item) {
        // A null item is ignored rather than saved.
        if (item == null) return;
        // Database work runs on the executor to keep it off the calling thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                WaDatabase.getInstance().taskDao().insert(new SearchRecordBean(item));
                long loadSize = WaDatabase.getInstance().taskDao().countRecords(3);
                if (loadSize > 0)
                    WaDatabase.getInstance().taskDao().deleteById(loadSize);
            }
        });
    }

    @Override
    public void quickSearch(final String keyword) {
        // A plain quick search uses type 0, an empty sign and page 1; failures reach the view as a
        // null result for the same keyword.
        String requestId = new QuickSearchReq(keyword, 0, "", 1).execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String requestId, Object result) {
                pendingRequests.remove(requestId);
                view.showQuickSearch(keyword, (QuickSearchResp) result);
            }

            @Override
            public void onHttpError(String requestId, int errorType, HttpError error) {
                pendingRequests.remove(requestId);
                view.showQuickSearch(keyword, null);
            }
        }, QuickSearchResp.class);
        pendingRequests.add(requestId);
    }

    @Override
    public void quickSearchByType(final String keyword, final int type, String sign) {
        // Same request as quickSearch but with the caller's type and sign, always for page 1.
        String requestId = new QuickSearchReq(keyword, type, sign, 1).execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String requestId, Object result) {
                pendingRequests.remove(requestId);
                view.showQuickSearchByType(keyword, type, (QuickSearchResp) result);
            }

            @Override
            public void onHttpError(String requestId, int errorType, HttpError error) {
                pendingRequests.remove(requestId);
                view.showQuickSearchByType(keyword, type, null);
            }
        }, QuickSearchResp.class);
        pendingRequests.add(requestId);
    }

    @Override
    public void loadHistory() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Reads the records with argument 3 and converts each record to a SearchItem; a
                // null result from the DAO becomes an empty list, so the view never receives null
                // here.
                List<SearchRecordBean> beanList = WaDatabase.getInstance().taskDao().getRecords(3);
                final List<SearchItem> itemList = new ArrayList<>();
                if (beanList != null) {
                    for (SearchRecordBean item : beanList) {
                        itemList.add(item.getSearchItem());
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.showHistory(itemList);
                    }
                });
            }
        });
    }

    @Override
    public void quickSearchPaged(final String keyword, final int type, String sign, int page) {
        // Like quickSearchByType but for any page, with results sent to the paged callback.
        String requestId = new QuickSearchReq(keyword, type, sign, page).execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String requestId, Object result) {
                pendingRequests.remove(requestId);
                view.showQuickSearchPaged(keyword, type, (QuickSearchResp) result);
            }

            @Override
            public void onHttpError(String requestId, int errorType, HttpError error) {
                pendingRequests.remove(requestId);
                view.showQuickSearchPaged(keyword, type, null);
            }
        }, QuickSearchResp.class);
        pendingRequests.add(requestId);
    }

    @Override
    public void fetchSuggest(final String keyword) {
        String requestId = new SuggestReq(keyword).execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String requestId, Object result) {
                pendingRequests.remove(requestId);
                // Only the suggestion list is passed on; a failed request sends null with the
                // keyword.
                view.showSuggestions(keyword, ((SuggestResp) result).getList());
            }

            @Override
            public void onHttpError(String requestId, int errorType, HttpError error) {
                pendingRequests.remove(requestId);
                view.showSuggestions(keyword, null);
            }
        }, SuggestResp.class);
        pendingRequests.add(requestId);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        // Cancels every request whose callback has not yet run.
        for (String requestId : pendingRequests) {
            RequestManager.getInstance().cancelRequest(requestId);
        }
    }

    // Rotates through the hot key lists, one step per call.
    private List<String> pickKeyList(List<KeyList> items) {
        if (items == null || items.isEmpty()) return null;
        int i = SharedPrefs.getInstance().getInt("HotKeyListPos");
        i = i % items.size();
        List<String> keyList = items.get(i).keys;
        SharedPrefs.getInstance().putInt("HotKeyListPos", i + 1);
        return keyList;
    }

    /**
     * Cached thread pool that runs the history inserts, trims and reads.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
}
