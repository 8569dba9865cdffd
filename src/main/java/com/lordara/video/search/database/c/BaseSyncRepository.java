/*
 * Generic repository that stores user records through a BaseDao keyed by the cached login phone
 * and mirrors changes to a remote side through subclass hooks. Writes and queries run on
 * MainApplication's executor. Query results travel as WeakHandler messages to the thread that
 * built the repository, where dispatchMessage routes them by code to the callback stored for that
 * query. Saving inserts a record, then passes the DAO's findOne row to updateLatest, which deletes
 * it locally and remotely. Subclasses supply the DAO, the id of a record and the remote calls, and
 * may override the empty notification hooks.
 */
package com.lordara.video.search.database.c;

import android.os.Handler;
import android.os.Message;

import com.lordara.video.search.MainApplication;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.database.DataRepository;
import com.lordara.video.search.database.dao.BaseDao;
import com.lordara.video.search.utils.AppLog;

import java.lang.ref.SoftReference;
import java.util.List;

public abstract class BaseSyncRepository<DATA, ID> implements DataRepository<DATA, ID> {

    /**
     * Each query kind keeps only its latest callback, so a second call made before the first
     * result arrives sends both results to the second callback.
     */
    private Callback2<DATA> findCallback;
    private Callback2<List<DATA>> allCallback;
    private Callback2<List<DATA>> limitCallback;
    private Callback2<List<DATA>> syncAllCallback;

    protected WeakHandler handler;

    /**
     * Handler's no-argument constructor binds to the Looper of the current thread, so the
     * repository must be built on a thread with a Looper, and all callbacks then run on that
     * thread.
     */
    BaseSyncRepository() {
        handler = new WeakHandler(this);
    }

    protected abstract BaseDao<DATA, ID> getDao();

    protected abstract void onSaveList(List<DATA> datas);

    protected abstract void onSave(DATA data);

    protected void onItemSaved() {

    }

    @Override
    public void save(final DATA data) {
        MainApplication.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // onDelete runs before the insert; in each subclass shown it stamps updateTime
                // when unset, so the row is inserted with a time.
                onDelete(data);
                getDao().insert(data);
                // The remote add only happens with a valid session, while the local insert happens
                // either way.
                if (UserSession.isSessionValid()) {
                    onSave(data);
                }
                // The row returned by findOne for the login phone is passed to updateLatest, which
                // deletes it; a null row removes nothing.
                DATA latest = getDao().findOne(UserSession.getLoginPhoneWholeCached());
                updateLatest(latest);
                onItemSaved();
            }
        });
    }

    /**
     * Deletes the row by login phone and id, then, with a valid session only, reports it through
     * onLatestUpdated, which sends a remote delete in every subclass shown.
     */
    private void updateLatest(DATA latest) {
        if (latest == null) {
            return;
        }
        getDao().deleteByKey(UserSession.getLoginPhoneWholeCached(), this.getId(latest));
        if (UserSession.isSessionValid()) {
            onLatestUpdated(latest);
        }
    }

    protected abstract void onLatestUpdated(DATA data);

    protected void onListUpdated() {

    }

    @Override
    public void saveAll(final boolean clearFirst, final List<DATA> datas) {
        // A null or empty list returns at once, without running onListUpdated.
        if (datas == null || datas.isEmpty()) {
            return;
        }
        MainApplication.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // At most 200 items are inserted: a list of 250 keeps its first 200.
                final List<DATA> newData = datas.size() > 200 ? datas.subList(0, 200) : datas;
                if (clearFirst) {
                    // With clearFirst, deleteById for the login phone runs before the insert,
                    // inside the same task.
                    getDao().deleteById(UserSession.getLoginPhoneWholeCached());
                }
                getDao().insertAll(newData);
                // onListUpdated runs 500 ms after the insert; an interrupt ends the wait early and
                // is swallowed, and onListUpdated still runs.
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
                onListUpdated();
            }
        });
    }

    @Override
    public void findById(final ID id, Callback2<DATA> callback) {
        if (callback == null) {
            return;
        }
        findCallback = callback;
        MainApplication.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                DATA data = getDao().findByKey(UserSession.getLoginPhoneWholeCached(), id);
                // Message 111 carries the found row, or null, as obj.
                handler.obtainMessage(111, data).sendToTarget();
            }
        });
    }

    @Override
    public void getList(final boolean all, Callback2<List<DATA>> callback) {
        if (callback == null) {
            return;
        }
        allCallback = callback;
        MainApplication.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<DATA> datas;
                String loginPhone = UserSession.getLoginPhoneWholeCached();
                if (all) {
                    datas = getDao().findAll(loginPhone);
                } else {
                    // Without all, findRecent is called with a fixed limit of 200.
                    datas = getDao().findRecent(loginPhone, 200);
                }
                handler.obtainMessage(222, datas).sendToTarget();
            }
        });
    }

    @Override
    public void getAll(Callback2<List<DATA>> callback) {
        if (callback == null) {
            return;
        }
        syncAllCallback = callback;
        MainApplication.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // findPage is called with 200, and the result goes out as message 444 to
                // syncAllCallback.
                List<DATA> datas = getDao().findPage(UserSession.getLoginPhoneWholeCached(), 200);
                handler.obtainMessage(444, datas).sendToTarget();
            }
        });

    }

    public void queryLimit(final int limit, Callback2<List<DATA>> callback) {
        if (callback == null) {
            return;
        }
        limitCallback = callback;
        MainApplication.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The caller's limit is passed as is, and the result goes out as message 333.
                List<DATA> datas = getDao().findRecent(UserSession.getLoginPhoneWholeCached(), limit);
                handler.obtainMessage(333, datas).sendToTarget();
            }
        });
    }

    protected abstract ID getId(DATA data);

    protected void onDeleted() {
    }

    @Override
    public void deleteById(final ID id) {
        MainApplication.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The row is fetched first so updateLatest can delete it locally and remotely; an
                // unknown id yields null, so only onDeleted runs.
                DATA deleted = getDao().findByKey(UserSession.getLoginPhoneWholeCached(), id);
                updateLatest(deleted);
                onDeleted();
            }
        });
    }

    protected abstract void onDelete(DATA data);

    protected abstract void onCleared();

    protected void onSynced() {

    }

    @Override
    public void setSyncEnabled(final boolean enabled) {
        MainApplication.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Enabling reads every row for the login phone, deletes via deleteByName, then
                // passes the rows read to onSaveList if there were any; disabling deletes via
                // deleteById and calls onCleared. onSynced runs in both cases.
                if (enabled) {
                    List<DATA> datas = getDao().findAll(UserSession.getLoginPhoneWholeCached());
                    getDao().deleteByName(UserSession.getLoginPhoneWholeCached());
                    if (datas != null && !datas.isEmpty()) {
                        onSaveList(datas);
                    }
                } else {
                    getDao().deleteById(UserSession.getLoginPhoneWholeCached());
                    onCleared();
                }
                onSynced();
            }
        });
    }

    @Override
    public void clear() {
        // Unlike the other writes, clear runs on the caller's thread, and it repeats both deletes
        // with an empty key.
        AppLog.info("SyncHistoryTask", "deleteAllDb");
        getDao().deleteByName(UserSession.getLoginPhoneWholeCached());
        getDao().deleteById(UserSession.getLoginPhoneWholeCached());
        getDao().deleteByName("");
        getDao().deleteById("");
    }

    protected void dispatchMessage(Message msg) {
        // The codes match findById (111), getList (222), queryLimit (333) and getAll (444); other
        // codes are ignored. A non-null obj is passed to onFailure with the result, and a null obj
        // to onSuccess with null.
        switch (msg.what) {
            case 111:
                if (findCallback == null) {
                    return;
                }
                if (msg.obj != null) {
                    findCallback.onFailure(Action.FINE_BY_ID, (DATA) msg.obj);
                } else {
                    findCallback.onSuccess(Action.FINE_BY_ID, null);
                }
                break;
            case 222:
                if (allCallback == null) {
                    return;
                }
                if (msg.obj != null) {
                    allCallback.onFailure(Action.GET_ALL, (List<DATA>) msg.obj);
                } else {
                    allCallback.onSuccess(Action.GET_ALL, null);
                }
                break;
            case 333:
                if (limitCallback == null) {
                    return;
                }
                if (msg.obj != null) {
                    limitCallback.onFailure(Action.GET_LIMIT, (List<DATA>) msg.obj);
                } else {
                    limitCallback.onSuccess(Action.GET_LIMIT, null);
                }
                break;
            case 444:
                if (syncAllCallback == null) {
                    return;
                }
                if (msg.obj != null) {
                    syncAllCallback.onFailure(Action.GET_SYNC_ALL, (List<DATA>) msg.obj);
                } else {
                    syncAllCallback.onSuccess(Action.GET_SYNC_ALL, null);
                }
                break;
        }
    }

    // Delivers query results to the repository through a soft reference
    protected static class WeakHandler extends Handler {
        SoftReference<BaseSyncRepository> activity;

        WeakHandler(BaseSyncRepository baseSyncRepository) {
            activity = new SoftReference<BaseSyncRepository>(baseSyncRepository);
        }

        @Override
        public void handleMessage(Message msg) {
            // A soft reference lets the repository be collected under memory pressure; a message
            // that arrives after that is dropped.
            BaseSyncRepository baseActivity = activity.get();
            if (baseActivity != null) {
                baseActivity.dispatchMessage(msg);
            }
        }
    }
}
