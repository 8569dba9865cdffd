/*
 * Syncs play history, favorites and subject collections between local repositories and the server,
 * with the three categories handled independently but in the same way. start builds the
 * repositories, uploads any legacy DAO rows on the app executor, then subscribes to EventBus. A
 * LoginEvent either fetches the old account's rows or goes straight to a merge; a merge reads the
 * local rows, appends any old-account rows and posts them, and its reply replaces the local store.
 * onHttpSuccess routes each reply by comparing its id with the nine stored request ids, and
 * persisted flags in SyncSettings and UserSession decide which steps later logins skip.
 */
package com.lordara.video.search.service.task;

import com.lordara.video.search.MainApplication;
import com.lordara.video.search.data.FavoriteReq;
import com.lordara.video.search.data.FavoriteResp;
import com.lordara.video.search.data.PlayRecordReq;
import com.lordara.video.search.data.PlayRecordResp;
import com.lordara.video.search.data.SubjectFvReq;
import com.lordara.video.search.data.SubjectFvResp;
import com.lordara.video.search.data.UpFavReq;
import com.lordara.video.search.data.UpRecordReq;
import com.lordara.video.search.data.UpSubjectReq;
import com.lordara.video.search.data.bean.SearchItem;
import com.lordara.video.search.data.event.DeleteEvent;
import com.lordara.video.search.data.event.LoginEvent;
import com.lordara.video.search.database.DataRepository;
import com.lordara.video.search.database.bean.FavoriteBean;
import com.lordara.video.search.database.bean.RecordBean;
import com.lordara.video.search.database.bean.SubjectFvBean;
import com.lordara.video.search.database.c.PlayRecordRepository;
import com.lordara.video.search.database.c.FavoriteRepository;
import com.lordara.video.search.database.c.SubjectFvRepository;
import com.lordara.video.search.database.d.CollectionDao;
import com.lordara.video.search.database.d.HistoryDao;
import com.lordara.video.search.database.d.SubjectCollectionDao;
import com.lordara.video.search.database.d.SyncSettings;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.AppLog;
import com.zalnotix.base.http.request.error.HttpError;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SyncHistoryTask extends SyncTask {

    /**
     * One repository per category, all created in initRepositories before any request is sent or
     * any event can arrive; subjects are keyed by Integer, the other two by Long.
     */
    private DataRepository<RecordBean, Long> recordRepository;
    private DataRepository<FavoriteBean, Long> favoriteRepository;
    private DataRepository<SubjectFvBean, Integer> subjectRepository;

    //合并记录
    private String mergeRecordRequestId;
    private String mergeFavoriteRequestId;
    private String mergeSubjectRequestId;

    //直接替换旧版记录
    private String upgradeRecordRequestId;
    private String upgradeFavoriteRequestId;
    private String upgradeSubjectRequestId;

    //查询旧账号记录
    private String queryOldRecordRequestId;
    /**
     * Each id field holds only the latest request of its kind, since a new request overwrites it,
     * so onHttpSuccess matches a reply only against the most recent request of each kind.
     */
    private String queryOldFavoriteRequestId;
    private String queryOldSubjectRequestId;

    @Override
    public void start() {
        // Repositories are built first because the migration replies and the event handlers use
        // them; registration comes last.
        initRepositories();
        migrateLegacyData();
        EventBus.getDefault().register(this);
    }

    private void migrateLegacyData() {
        // The legacy reads run on the shared executor, so start returns without waiting. Each
        // category is checked on its own, and an empty legacy list sends nothing and leaves that
        // legacy store as it is.
        MainApplication.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                //转移旧版，历史数据
                List<SearchItem> oldRecords = new HistoryDao().getHistory();
                if (!oldRecords.isEmpty()) {
                    AppLog.debug("SyncHistoryTask", "旧版历史数据替换");
                    // Replies to upgrade ids are saved without a user id and without clearing, and
                    // then the matching legacy DAO is cleared in the handlers below.
                    upgradeRecordRequestId = new UpRecordReq(oldRecords).execute(SyncHistoryTask.this, PlayRecordResp.class);
                }
                //转移旧版，收藏数据
                List<SearchItem> oldFavorites = new CollectionDao().getCollection();
                if (!oldFavorites.isEmpty()) {
                    AppLog.debug("SyncHistoryTask", "旧版收藏数据替换");
                    upgradeFavoriteRequestId = new UpFavReq(oldFavorites).execute(SyncHistoryTask.this, FavoriteResp.class);
                }
                //转移旧版，专题数据
                List<SearchItem> oldSubjects = new SubjectCollectionDao().getSubjectCollection();
                if (!oldSubjects.isEmpty()) {
                    AppLog.debug("SyncHistoryTask", "旧版专题数据替换");
                    upgradeSubjectRequestId = new UpSubjectReq(oldSubjects).execute(SyncHistoryTask.this, SubjectFvResp.class);
                }
            }
        });
    }

    private void initRepositories() {
        AppLog.info("SyncHistoryTask", "init");
        recordRepository = new PlayRecordRepository();
        favoriteRepository = new FavoriteRepository();
        subjectRepository = new SubjectFvRepository();
    }

    @Override
    public void unregister() {
        // Called by SyncTask.stop before pending requests are cancelled; after it no LoginEvent or
        // DeleteEvent reaches this task.
        EventBus.getDefault().unregister(this);
    }

    /**
     * BACKGROUND delivery keeps the repository reads off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLoginEvent(final LoginEvent event) {
        AppLog.info("SyncHistoryTask", "onLoginEvent");
        //历史记录同步
        if (SyncSettings.isSyncRecord()) {
            AppLog.debug("SyncHistoryTask", "旧账号【历史】数据已查询过，直接同步新版数据");
            // Null means there are no old-account rows to add, so only the local rows are sent.
            mergeRecords(null);
        } else {
            AppLog.debug("SyncHistoryTask", "旧账号【历史】数据查询");
            // The no-argument request is routed back by this id to handleRecordResponse, or to
            // onHttpError on a 204.
            queryOldRecordRequestId = new UpRecordReq().execute(this, PlayRecordResp.class);
        }
        //收藏同步
        if (SyncSettings.isSyncFav()) {
            AppLog.debug("SyncHistoryTask", "旧账号【收藏】数据已查询过，直接同步新版数据");
            mergeFavorites(null);
        } else {
            AppLog.debug("SyncHistoryTask", "旧账号【收藏】数据查询");
            queryOldFavoriteRequestId = new UpFavReq().execute(this, FavoriteResp.class);
        }
        //专题同步
        if (SyncSettings.isSyncSubject()) {
            AppLog.debug("SyncHistoryTask", "旧账号【专题】数据已查询过，直接同步新版数据");
            mergeSubjects(null);
        } else {
            AppLog.debug("SyncHistoryTask", "旧账号【专题】数据查询");
            queryOldSubjectRequestId = new UpSubjectReq().execute(this, SubjectFvResp.class);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onDeleteEvent(final DeleteEvent event) {
        // Position picks the category: 0 is history, 1 favorites and 2 subjects, and any other
        // value is ignored. With isDeletingAll the repository's sync flag is set from
        // isDeletingChild and no row is deleted; otherwise the single item id is deleted. POSTING
        // mode runs these repository calls on whatever thread posts the event.
        switch (event.getPosition()) {
            case 0:
                if (event.isDeletingAll()) {
                    recordRepository.setSyncEnabled(event.isDeletingChild());
                } else {
                    recordRepository.deleteById(event.getItemId());
                }
                break;
            case 1:
                if (event.isDeletingAll()) {
                    favoriteRepository.setSyncEnabled(event.isDeletingChild());
                } else {
                    favoriteRepository.deleteById(event.getItemId());
                }
                break;
            case 2:
                if (event.isDeletingAll()) {
                    subjectRepository.setSyncEnabled(event.isDeletingChild());
                } else {
                    // The subject repository is keyed by Integer, so the long id is narrowed with
                    // a cast.
                    subjectRepository.deleteById((int) event.getItemId());
                }
                break;
        }
    }

    /**
     * Example: the old-account query returns 3 rows and getAll finds 5 local rows; onFailure
     * receives the 5, appends the 3 and uploads all 8 in one merge request.
     */
    private void mergeRecords(final List<RecordBean> olds) {
        // setLoginEventPending(true) is called in handleRecordResponse after a merge reply, so
        // once a history merge has succeeded every later call returns here and nothing is read or
        // sent.
        if (UserSession.isLoginEventPending()) {
            AppLog.debug("SyncHistoryTask", "【历史】数据已同步过");
            return;
        }
        recordRepository.getAll(new DataRepository.Callback2<List<RecordBean>>() {
            @Override
            public void onFailure(DataRepository.Action action, List<RecordBean> news) {
                // The repository hands found rows to onFailure. Old-account items are appended to
                // the list it returned, after the local items.
                if (olds != null && !olds.isEmpty()) {
                    news.addAll(olds);
                }
                uploadRecords(news);
            }

            @Override
            public void onSuccess(DataRepository.Action action, List<RecordBean> news) {
                // A read without rows still sends a merge, with an empty list, so its response can
                // still mark history as synced.
                uploadRecords(new ArrayList<RecordBean>());
            }
        });
    }

    private void uploadRecords(List<RecordBean> records) {
        AppLog.debug("SyncHistoryTask", "新版【历史】数据同步");
        // The reply to this merge is the list that the local history store is replaced with in
        // handleRecordResponse.
        mergeRecordRequestId = new PlayRecordReq("merge", records).execute(this, PlayRecordResp.class);
    }

    private void mergeFavorites(final List<FavoriteBean> olds) {
        // setFansFlag(true) after a favorites merge reply makes every later call return here, as
        // the history flag does for mergeRecords.
        if (UserSession.isFansFlag()) {
            AppLog.debug("SyncHistoryTask", "【收藏】数据已同步过");
            return;
        }
        favoriteRepository.getAll(new DataRepository.Callback2<List<FavoriteBean>>() {
            @Override
            public void onFailure(DataRepository.Action action, List<FavoriteBean> news) {
                if (olds != null && !olds.isEmpty()) {
                    news.addAll(olds);
                }
                uploadFavorites(news);
            }

            @Override
            public void onSuccess(DataRepository.Action action, List<FavoriteBean> news) {
                uploadFavorites(new ArrayList<FavoriteBean>());
            }
        });
    }

    private void uploadFavorites(List<FavoriteBean> favorites) {
        AppLog.debug("SyncHistoryTask", "新版【收藏】数据同步");
        mergeFavoriteRequestId = new FavoriteReq("merge", favorites).execute(this, FavoriteResp.class);
    }

    private void mergeSubjects(final List<SubjectFvBean> olds) {
        // setTokenFlag(true) after a subjects merge reply makes every later call return here.
        if (UserSession.isTokenFlag()) {
            AppLog.debug("SyncHistoryTask", "【专题】数据已同步过");
            return;
        }
        subjectRepository.getAll(new DataRepository.Callback2<List<SubjectFvBean>>() {
            @Override
            public void onFailure(DataRepository.Action action, List<SubjectFvBean> news) {
                if (olds != null && !olds.isEmpty()) {
                    news.addAll(olds);
                }
                uploadSubjects(news);
            }

            @Override
            public void onSuccess(DataRepository.Action action, List<SubjectFvBean> news) {
                uploadSubjects(new ArrayList<SubjectFvBean>());
            }
        });
    }

    private void uploadSubjects(List<SubjectFvBean> subjects) {
        AppLog.debug("SyncHistoryTask", "新版【专题】数据同步");
        mergeSubjectRequestId = new SubjectFvReq("merge", subjects).execute(this, SubjectFvResp.class);
    }

    @Override
    public void onHttpSuccess(String requestId, Object respData) {
        // requestId is dereferenced, so it must not be null, while a null stored id never matches.
        // Ids matching none of the nine fields fall through and the reply is dropped. Each cast
        // relies on the request having been executed with its category's response class.
        if (requestId.equals(mergeRecordRequestId) || requestId.equals(upgradeRecordRequestId)
                || requestId.equals(queryOldRecordRequestId)) {
            handleRecordResponse(requestId, (PlayRecordResp) respData);
        } else if (requestId.equals(mergeFavoriteRequestId) || requestId.equals(upgradeFavoriteRequestId)
                || requestId.equals(queryOldFavoriteRequestId)) {
            handleFavoriteResponse(requestId, (FavoriteResp) respData);
        } else if (requestId.equals(mergeSubjectRequestId) || requestId.equals(upgradeSubjectRequestId)
                || requestId.equals(queryOldSubjectRequestId)) {
            handleSubjectResponse(requestId, (SubjectFvResp) respData);
        }
    }

    private void handleSubjectResponse(String requestId, SubjectFvResp resp) {
        List<SubjectFvBean> list = resp.getList();
        // The roles are tested in the order upgrade, query, merge, and the first id that matches
        // decides the branch below.
        boolean upgrade = requestId.equals(upgradeSubjectRequestId);
        //如果是非升级行为则加上用户ID
        if (!upgrade) for (SubjectFvBean sc : list) sc.setUserId(UserSession.getLoginPhoneWholeCached());
        //保存
        boolean merge = requestId.equals(mergeSubjectRequestId);
        // The merge has read and sent the local rows, so they are cleared (on the executor, after
        // that read) before the merged list is stored; the same holds for favorites and history.
        if (merge) MainApplication.getExecutor().execute(subjectRepository::clear);
        // saveAll gets the merge flag; for upgrade and query replies it is false and nothing is
        // cleared first.
        subjectRepository.saveAll(merge, list);
        //分发
        if (upgrade) {
            AppLog.debug("SyncHistoryTask", "替换旧版本【专题】数据成功，删除旧版本数据: 返回list.size=" + list.size());
            //删除旧版本数据
            new SubjectCollectionDao().clearSubjectCollection();
        } else if (requestId.equals(queryOldSubjectRequestId)) {
            AppLog.debug("SyncHistoryTask", "查询旧账号【专题】数据成功: 返回list.size=" + list.size());
            // Setting the flag before merging makes the next LoginEvent skip the old-account query
            // for subjects.
            SyncSettings.setSyncSubject(true);
            // The same rows passed to saveAll above are handed on as old rows and appended to the
            // local rows read by the merge.
            mergeSubjects(list);//旧数据，需要进行合并
        } else if (merge) {
            AppLog.debug("SyncHistoryTask", "同步新版【专题】数据成功: 返回list.size=" + list.size());
            // From here on mergeSubjects returns early on every call.
            UserSession.setTokenFlag(true);
        }
    }

    private void handleFavoriteResponse(String requestId, FavoriteResp resp) {
        List<FavoriteBean> list = resp.getList();
        // Same flow as handleSubjectResponse, with CollectionDao as the legacy store,
        // SyncSettings.setSyncFav for the query and setFansFlag for the merge.
        boolean upgrade = requestId.equals(upgradeFavoriteRequestId);
        //如果是非升级行为则加上用户ID
        if (!upgrade) for (FavoriteBean sc : list) sc.setUserId(UserSession.getLoginPhoneWholeCached());
        //保存
        boolean merge = requestId.equals(mergeFavoriteRequestId);
        if (merge) MainApplication.getExecutor().execute(favoriteRepository::clear);
        favoriteRepository.saveAll(merge, list);
        //分发
        if (upgrade) {
            AppLog.debug("SyncHistoryTask", "替换旧版本【收藏】数据成功，删除旧版本数据: 返回list.size=" + list.size());
            //删除旧版本数据
            new CollectionDao().clearCollection();
        } else if (requestId.equals(queryOldFavoriteRequestId)) {
            AppLog.debug("SyncHistoryTask", "查询旧账号【收藏】数据成功: 返回list.size=" + list.size());
            SyncSettings.setSyncFav(true);
            mergeFavorites(list);//旧数据，需要进行合并
        } else if (merge) {
            AppLog.debug("SyncHistoryTask", "同步新版【收藏】数据成功: 返回list.size=" + list.size());
            UserSession.setFansFlag(true);
        }
    }

    private void handleRecordResponse(String requestId, PlayRecordResp resp) {
        List<RecordBean> list = resp.getList();
        // Same flow as handleSubjectResponse, with HistoryDao as the legacy store,
        // SyncSettings.setSyncRecord for the query and setLoginEventPending for the merge.
        boolean upgrade = requestId.equals(upgradeRecordRequestId);
        //如果是非升级行为则加上用户ID
        if (!upgrade) for (RecordBean r : list) r.setUserId(UserSession.getLoginPhoneWholeCached());
        //保存
        boolean merge = requestId.equals(mergeRecordRequestId);
        if (merge) MainApplication.getExecutor().execute(recordRepository::clear);
        recordRepository.saveAll(merge, list);
        //分发
        if (upgrade) {
            AppLog.debug("SyncHistoryTask", "替换旧版本【历史】数据成功，删除旧版本数据: 返回list.size=" + list.size());
            //删除旧版本数据
            new HistoryDao().clearHistory();
        } else if (requestId.equals(queryOldRecordRequestId)) {
            AppLog.debug("SyncHistoryTask", "查询旧账号【历史】数据成功: 返回list.size=" + list.size());
            SyncSettings.setSyncRecord(true);
            mergeRecords(list);//旧数据，需要进行合并
        } else if (merge) {
            AppLog.debug("SyncHistoryTask", "同步新版【历史】数据成功: 返回list.size=" + list.size());
            UserSession.setLoginEventPending(true);
        }
    }

    /**
     * This override doesn't call the base stop, so a failed request leaves the task running and
     * subscribed.
     */
    @Override
    public void onHttpError(String requestId, int code, HttpError httpError) {
        // Only a 204 on one of the three query ids is acted on: no old-account rows came back, so
        // the merge goes ahead with local rows alone. Any other error, including a failed merge or
        // upgrade, is ignored.
        if (code == 204) {
            if (requestId.equals(queryOldRecordRequestId)) {
                AppLog.debug("SyncHistoryTask", "查询旧账号【历史】数据：204");
                mergeRecords(null);
            } else if (requestId.equals(queryOldFavoriteRequestId)) {
                AppLog.debug("SyncHistoryTask", "查询旧账号【收藏】数据：204");
                mergeFavorites(null);
            } else if (requestId.equals(queryOldSubjectRequestId)) {
                AppLog.debug("SyncHistoryTask", "查询旧账号【专题】数据：204");
                mergeSubjects(null);
            }
        }
    }
}
