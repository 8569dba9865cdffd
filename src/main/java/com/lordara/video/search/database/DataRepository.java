/*
 * Generic store contract over a data type and an id type. Reads answer through Callback2, whose
 * Action argument tells which operation replied, so one callback object can serve several calls.
 * onFailure also receives a data value, which may hold partial or empty results.
 */
package com.lordara.video.search.database;

import java.util.List;

public interface DataRepository <DATA, ID>{
    interface Callback2<DATA> {
        void onSuccess(Action method, DATA data);

        void onFailure(Action method, DATA data);
    }

    enum Action {
        SAVE, FINE_BY_ID, GET_ALL, GET_SYNC_ALL, GET_LIMIT,DELETE_BY_ID
    }

    void setSyncEnabled(boolean enabled);

    void save(DATA data);

    void getAll(Callback2<List<DATA>> callback2);

    void getList(boolean async, Callback2<List<DATA>> callback);

    void findById(ID id, Callback2<DATA> callback);

    void deleteById(ID id);

    void saveAll(boolean async, List<DATA> list);

    void clear();
}
