/*
 * Play-history repository on WaDatabase's videoDao, keyed by program id, that sends remote changes
 * as PlayRecordReq with add, del or clean. It posts PlayEvent after a single save or delete and
 * UpdateHistoryEvent after a list save; unlike the favorite and subject repositories, it also
 * posts UpdateHistoryEvent once setSyncEnabled finishes.
 */
package com.lordara.video.search.database.c;

import com.lordara.video.search.data.PlayRecordReq;
import com.lordara.video.search.data.event.PlayEvent;
import com.lordara.video.search.data.event.UpdateHistoryEvent;
import com.lordara.video.search.database.WaDatabase;
import com.lordara.video.search.database.bean.RecordBean;
import com.lordara.video.search.database.dao.BaseDao;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Play record repository.
 */
public class PlayRecordRepository extends BaseSyncRepository<RecordBean, Long> {

    @Override
    protected void onSave(RecordBean data) {
        addRecord(data);
    }

    @Override
    protected void onLatestUpdated(RecordBean data) {
        deleteRecord(data);
    }

    @Override
    protected Long getId(RecordBean data) {
        return toId(data);
    }

    @Override
    protected void onDelete(RecordBean data) {
        stampUpdateTime(data);
    }

    @Override
    protected BaseDao<RecordBean, Long> getDao() {
        return WaDatabase.getInstance().videoDao();
    }

    protected void addRecord(RecordBean bean) {
        new PlayRecordReq("add", bean).execute(null, null);
    }

    protected void deleteRecord(RecordBean bean) {
        new PlayRecordReq("del", bean).execute(null, null);
    }

    @Override
    protected void onSaveList(List datas) {
        new PlayRecordReq("del", datas).execute(null, null);
    }

    @Override
    protected void onCleared() {
        // onCleared sends clean with an empty list after the base has already run deleteById for
        // the login phone.
        new PlayRecordReq("clean", new ArrayList()).execute(null, null);
    }

    /**
     * To id long.
     *
     * @param bean the bean
     * @return the long
     */
    protected Long toId(RecordBean bean) {
        return bean.getProgramId();
    }

    /**
     * Stamp update time.
     *
     * @param data the data
     */
    protected void stampUpdateTime(RecordBean data) {
        // A record that already has a positive time keeps it; otherwise the current millis are
        // divided by 1000, so 7,000 ms gives 7.
        if (data.getUpdateTime() <= 0) {
            data.setUpdateTime(System.currentTimeMillis() / 1000);
        }
    }


    @Override
    protected void onItemSaved() {
        EventBus.getDefault().post(new PlayEvent());
    }

    @Override
    protected void onDeleted() {
        EventBus.getDefault().post(new PlayEvent());
    }

    @Override
    protected void onListUpdated() {
        EventBus.getDefault().post(new UpdateHistoryEvent());
    }

    @Override
    protected void onSynced() {
        // onSynced runs on both the enable and disable paths of setSyncEnabled.
        EventBus.getDefault().post(new UpdateHistoryEvent());
    }
}
