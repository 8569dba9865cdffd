/*
 * Favorites repository that binds BaseSyncRepository to WaDatabase's favoriteDao, keys records by
 * program id, and sends each remote change as a FavoriteReq carrying an action string and the
 * affected beans. Local changes are announced on the default EventBus: CollectEvent after a single
 * save or delete, and UpdateFavEvent after a list save.
 */
package com.lordara.video.search.database.c;

import com.lordara.video.search.data.FavoriteReq;
import com.lordara.video.search.data.event.CollectEvent;
import com.lordara.video.search.data.event.UpdateFavEvent;
import com.lordara.video.search.database.WaDatabase;
import com.lordara.video.search.database.bean.FavoriteBean;
import com.lordara.video.search.database.dao.BaseDao;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * History favorite.
 */

public class FavoriteRepository extends BaseSyncRepository<FavoriteBean, Long> {

    @Override
    protected void onSave(FavoriteBean data) {
        addFavorite(data);
    }

    @Override
    protected void onLatestUpdated(FavoriteBean data) {
        deleteFavorite(data);
    }

    @Override
    protected Long getId(FavoriteBean data) {
        return toId(data);
    }

    @Override
    protected void onDelete(FavoriteBean data) {
        stampUpdateTime(data);
    }

    @Override
    protected BaseDao<FavoriteBean, Long> getDao() {
        return WaDatabase.getInstance().favoriteDao();
    }

    protected void addFavorite(FavoriteBean bean) {
        // The remote add is only reached through onSave, which the base calls only when the
        // session is valid.
        new FavoriteReq("add", bean).execute(null, null);
    }

    protected void deleteFavorite(FavoriteBean bean) {
        new FavoriteReq("del", bean).execute(null, null);
    }

    @Override
    protected void onSaveList(List datas) {
        // The base calls this when sync is enabled, passing the rows it read just before deleting
        // them locally, and they are sent under the del action.
        new FavoriteReq("del", datas).execute(null, null);
    }

    @Override
    protected void onCleared() {
        new FavoriteReq("clean", new ArrayList()).execute(null, null);
    }

    protected Long toId(FavoriteBean bean) {
        return bean.getProgramId();
    }

    protected void stampUpdateTime(FavoriteBean data) {
        // Only a time of zero or less is replaced, and it is stored in seconds: 5,000 ms gives 5.
        if (data.getUpdateTime() <= 0) {
            data.setUpdateTime(System.currentTimeMillis() / 1000);
        }
    }

    @Override
    protected void onListUpdated() {
        EventBus.getDefault().post(new UpdateFavEvent());
    }

    @Override
    protected void onItemSaved() {
        EventBus.getDefault().post(new CollectEvent());
    }

    @Override
    protected void onDeleted() {
        EventBus.getDefault().post(new CollectEvent());
    }
}
