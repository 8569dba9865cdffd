/*
 * Subject-favorites repository on WaDatabase's subjectDao, with Integer ids taken from getId()
 * rather than a program id. Remote changes go out as SubjectFvReq with add, del or clean.
 * SubjectCollectEvent follows a single save or delete, and UpdateSubjectFvEvent follows a list
 * save.
 */
package com.lordara.video.search.database.c;

import com.lordara.video.search.data.SubjectFvReq;
import com.lordara.video.search.data.event.SubjectCollectEvent;
import com.lordara.video.search.data.event.UpdateSubjectFvEvent;
import com.lordara.video.search.database.WaDatabase;
import com.lordara.video.search.database.bean.SubjectFvBean;
import com.lordara.video.search.database.dao.BaseDao;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SubjectFvRepository extends BaseSyncRepository<SubjectFvBean, Integer> {

    @Override
    protected void onSave(SubjectFvBean data) {
        addSubjectFv(data);
    }

    @Override
    protected void onLatestUpdated(SubjectFvBean data) {
        deleteSubjectFv(data);
    }

    @Override
    protected Integer getId(SubjectFvBean data) {
        // updateLatest passes this Integer id to deleteByKey together with the login phone.
        return toId(data);
    }

    @Override
    protected void onDelete(SubjectFvBean data) {
        stampUpdateTime(data);
    }

    @Override
    protected BaseDao<SubjectFvBean, Integer> getDao() {
        return WaDatabase.getInstance().subjectDao();
    }

    protected void addSubjectFv(SubjectFvBean bean) {
        new SubjectFvReq("add", bean).execute(null, null);
    }

    protected void deleteSubjectFv(SubjectFvBean bean) {
        new SubjectFvReq("del", bean).execute(null, null);
    }

    @Override
    protected void onSaveList(List datas) {
        // As with favorites, the rows removed locally when sync is enabled are sent under the del
        // action.
        new SubjectFvReq("del", datas).execute(null, null);
    }

    @Override
    protected void onCleared() {
        new SubjectFvReq("clean", new ArrayList()).execute(null, null);
    }

    protected Integer toId(SubjectFvBean bean) {
        return bean.getId();
    }

    protected void stampUpdateTime(SubjectFvBean data) {
        // The time is stored in seconds, not milliseconds, and is set only when it is not already
        // positive.
        if (data.getUpdateTime() <= 0) {
            data.setUpdateTime(System.currentTimeMillis() / 1000);
        }
    }

    @Override
    protected void onListUpdated() {
        EventBus.getDefault().post(new UpdateSubjectFvEvent());
    }

    @Override
    protected void onItemSaved() {
        EventBus.getDefault().post(new SubjectCollectEvent());
    }

    @Override
    protected void onDeleted() {
        EventBus.getDefault().post(new SubjectCollectEvent());
    }
}
