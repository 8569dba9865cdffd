/*
 * Loads three lists for the history page, play records, favorites and subject favorites, from
 * their repositories, converts the beans to HistoryItem and hands them to the view. Each list is
 * kept in its own cache field, where null means not yet loaded; a load call with a cache present
 * shows it at once without touching the repository. EventBus events keep the caches current:
 * delete events edit a cache in place, collect and play events drop one cache and reload it, and a
 * logout or a VIP response with no local VIP info drops all three. The constructor registers with
 * EventBus and onDestroy unregisters, so each instance must be destroyed to stop receiving events.
 */
package com.lordara.video.search.business.history;

import com.lordara.base.debug.logger.L;
import com.lordara.video.search.base.presenter.BasePresenter;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.business.history.bean.HistoryItem;
import com.lordara.video.search.business.history.bean.HistoryItemConverter;
import com.lordara.video.search.data.VipInfoResp;
import com.lordara.video.search.data.event.CollectEvent;
import com.lordara.video.search.data.event.DeleteEvent;
import com.lordara.video.search.data.event.LoginEvent;
import com.lordara.video.search.data.event.PlayEvent;
import com.lordara.video.search.data.event.SubjectCollectEvent;
import com.lordara.video.search.database.DataRepository;
import com.lordara.video.search.database.bean.FavoriteBean;
import com.lordara.video.search.database.bean.RecordBean;
import com.lordara.video.search.database.bean.SubjectFvBean;
import com.lordara.video.search.database.c.FavoriteRepository;
import com.lordara.video.search.database.c.PlayRecordRepository;
import com.lordara.video.search.database.c.SubjectFvRepository;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.request.VipInfoRequester;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryPresenter extends BasePresenter implements HistoryContract.HistoryContractPresenter {
    private HistoryContract.HistoryContractView view;
    /**
     * Passed unchanged as the first argument of every repository getList call.
     */
    private boolean isRefresh;

    private DataRepository<RecordBean, Long> recordRepository;
    private DataRepository<FavoriteBean, Long> favoriteRepository;
    private DataRepository<SubjectFvBean, Integer> subjectFvRepository;

    /**
     * Cached view lists; null means not loaded, while an empty list counts as loaded and is shown
     * as is.
     */
    private List<HistoryItem> recordCache;
    private List<HistoryItem> favoriteCache;
    private List<HistoryItem> subjectFvCache;

    HistoryPresenter(HistoryContract.HistoryContractView view, boolean isRefresh) {
        this.view = view;
        this.isRefresh = isRefresh;
        this.recordRepository = new PlayRecordRepository();
        this.favoriteRepository = new FavoriteRepository();
        this.subjectFvRepository = new SubjectFvRepository();
        // Registered here so the @Subscribe methods below receive events from construction on;
        // balanced by unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start; when the requester's callback reports a VIP response while
        // UserSession holds none, all three caches are dropped so the next load goes back to the
        // repositories.
        checkLoginState();
    }

    private void checkLoginState() {
        new VipInfoRequester().requestVipInfo(new VipInfoRequester.VipInfoCallback() {
            @Override
            public void onVipInfoResult(boolean success, VipInfoResp resp) {
                if (success && resp != null && UserSession.getVipInfo() == null) {
                    // vip info came back but none is held locally, so clean cache
                    clearCache("login");
                }
            }
        });
    }

    @Override
    public void loadRecords() {
        // A cached list wins over the repository; clearCache or nulling this field is needed to
        // force a fresh read.
        if (recordCache != null) {
            AppLog.debug("HistoryPresenter", "load from mRecordCache");
            view.showRecords(recordCache);
            return;
        }

        // Results come back through the callback; the view is only updated inside it, so nothing
        // is shown until the repository answers.
        recordRepository.getList(isRefresh, new DataRepository.Callback2<List<RecordBean>>() {

            @Override
            public void onFailure(DataRepository.Action action, List<RecordBean> recordBeans) {
                // The beans handed to onFailure are converted one by one and become the cache,
                // e.g. three RecordBean give a three-item list that later calls reuse.
                List<HistoryItem> items = new ArrayList<>();
                for (RecordBean bean : recordBeans) {
                    items.add(HistoryItemConverter.fromRecord(bean));
                }
                AppLog.debug("HistoryPresenter", "load record from database success: size = " + items.size());
                recordCache = items;
                view.showRecords(recordCache);
            }

            @Override
            public void onSuccess(DataRepository.Action action, List<RecordBean> recordBeans) {
                AppLog.debug("HistoryPresenter", "load record from database failed");
                // With nothing found an empty list is cached, so later calls show empty without
                // retrying until the cache is cleared.
                recordCache = new ArrayList<>();
                view.showRecords(recordCache);
            }
        });
    }

    @Override
    public void loadFavorites() {
        // Same cache-first path as loadRecords, using FavoriteRepository beans and
        // HistoryItemConverter.fromFavorite.
        if (favoriteCache != null) {
            AppLog.debug("HistoryPresenter", "load from mFavoriteCache");
            view.showFavorites(favoriteCache);
            return;
        }

        favoriteRepository.getList(isRefresh, new DataRepository.Callback2<List<FavoriteBean>>() {

            @Override
            public void onFailure(DataRepository.Action action, List<FavoriteBean> favoriteBeans) {
                List<HistoryItem> items = new ArrayList<>();
                for (FavoriteBean bean : favoriteBeans) {
                    items.add(HistoryItemConverter.fromFavorite(bean));
                }
                AppLog.debug("HistoryPresenter", "load favorite from database success: size = " + items.size());
                favoriteCache = items;
                view.showFavorites(favoriteCache);
            }

            @Override
            public void onSuccess(DataRepository.Action action, List<FavoriteBean> favoriteBeans) {
                AppLog.debug("HistoryPresenter", "load favorite from database failed");
                favoriteCache = new ArrayList<>();
                view.showFavorites(favoriteCache);
            }
        });
    }

    @Override
    public void loadSubjectFv() {
        // Same cache-first path again, for subject favorites; this repository is keyed by Integer
        // rather than Long.
        if (subjectFvCache != null) {
            AppLog.debug("HistoryPresenter", "load from mSubjectFvCache");
            view.showSubjectFv(subjectFvCache);
            return;
        }

        subjectFvRepository.getList(isRefresh, new DataRepository.Callback2<List<SubjectFvBean>>() {

            @Override
            public void onFailure(DataRepository.Action action, List<SubjectFvBean> subjectFvBeans) {
                List<HistoryItem> items = new ArrayList<>();
                for (SubjectFvBean bean : subjectFvBeans) {
                    items.add(HistoryItemConverter.fromSubjectFv(bean));
                }
                AppLog.debug("HistoryPresenter", "load subjectFv from database success: size = " + items.size());
                subjectFvCache = items;
                view.showSubjectFv(subjectFvCache);
            }

            @Override
            public void onSuccess(DataRepository.Action action, List<SubjectFvBean> subjectFvBeans) {
                AppLog.debug("HistoryPresenter", "load subjectFv from database failed");
                subjectFvCache = new ArrayList<>();
                view.showSubjectFv(subjectFvCache);
            }
        });
    }

    /**
     * Only nulls the three fields; nothing is reloaded here, the next load call reads the
     * repository again. The from tag only goes to the log.
     */
    private void clearCache(String from) {
        AppLog.debug("HistoryPresenter", "clearCache from " + from);
        recordCache = null;
        favoriteCache = null;
        subjectFvCache = null;
    }

    /**
     * POSTING runs this on the thread that posted the event, so the cache edits and view calls
     * happen there rather than on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onDeleteEvent(DeleteEvent event) {
        if (L.isOpenLog()) {
            AppLog.debug("HistoryPresenter", "DeleteEvent:" + event);
        }

        // Position 0 is records, 1 is favorites and 2 is subject favorites; other values are
        // ignored. Only the cached list is edited and shown again; a cache not loaded (null) is
        // shown as empty.
        switch (event.getPosition()) {
            case 0:
                if (event.isDeletingAll()) {
                    // Clearing in place keeps the same list object last passed to showRecords.
                    if (recordCache != null) recordCache.clear();
                } else {
                    // Single deletes go through removeItem, which tolerates a null or empty cache.
                    removeItem(recordCache, event.getItemId());
                }
                view.showRecords(recordCache);
                break;
            case 1:
                if (event.isDeletingAll()) {
                    if (favoriteCache != null) favoriteCache.clear();
                } else {
                    removeItem(favoriteCache, event.getItemId());
                }

                view.showFavorites(favoriteCache);
                break;
            case 2:
                if (event.isDeletingAll()) {
                    if (subjectFvCache != null) subjectFvCache.clear();
                } else {
                    removeItem(subjectFvCache, event.getItemId());
                }

                view.showSubjectFv(subjectFvCache);
                break;
        }
    }

    /**
     * Removes only the first item whose id equals itemId; null entries are skipped. With ids [5,
     * 7, 7] and itemId 7, index 1 is removed, leaving [5, 7]; with itemId 9 the list is unchanged.
     */
    private static void removeItem(List<HistoryItem> list, long itemId) {
        if (list == null || list.isEmpty()) return;
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            HistoryItem item = list.get(i);
            if (item != null && item.getId() == itemId) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            list.remove(index);
        }
    }

    /**
     * Delivered on the main thread. Dropping the cache makes loadFavorites skip its early return
     * and read the repository again, so the view gets a list rebuilt from stored data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectEvent(CollectEvent event) {
        AppLog.debug("onCollectEvent", "updateFavoriteData");
        if (favoriteCache != null) {
            favoriteCache = null;
        }
        loadFavorites();
    }

    /**
     * Same drop-and-reload as onCollectEvent, for play records.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayEvent(PlayEvent event) {
        AppLog.debug("onPlayEvent", "updateHistoryData");
        if (recordCache != null) {
            recordCache = null;
        }

        loadRecords();
    }

    /**
     * Same drop-and-reload, for subject favorites.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubjectCollectEvent(SubjectCollectEvent event) {
        AppLog.debug("onSubjectCollectEvent", "updateSubjectCollectData");
        if (subjectFvCache != null) {
            subjectFvCache = null;
        }

        loadSubjectFv();
    }

    /**
     * Runs on the posting thread; a LoginEvent whose info is null drops every cache, while one
     * carrying info leaves them as they are.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onLoginEvent(LoginEvent event) {
        if (event.info == null) {
            clearCache("logout");
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown; without it EventBus keeps a reference to this
        // presenter and keeps calling its handlers.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
