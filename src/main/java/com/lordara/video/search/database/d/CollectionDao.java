/*
 * Reads and clears the collection table through the shared connection in BaseDatabase, mapping
 * each row to a SearchItem. Clearing is queued on the application executor and returns before the
 * delete runs, while reading happens synchronously on the caller's thread. A read right after a
 * clear can therefore still see the old rows.
 */
package com.lordara.video.search.database.d;

import android.database.Cursor;

import com.lordara.video.search.MainApplication;
import com.lordara.video.search.data.bean.SearchItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏dao
 */

public class CollectionDao extends BaseDatabase<SearchItem> {

    /**
     * 清空收藏
     */
    public void clearCollection() {
        // Fire-and-forget: nothing reports back when the delete finishes or whether it failed.
        MainApplication.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                execSql("delete from collection");
            }
        });
    }

    /**
     * 获取所有收藏
     */
    public List<SearchItem> getCollection() {
        Cursor cursor = null;
        List<SearchItem> collections = new ArrayList<>();
        // Rows come newest first by time. Any error while reading is swallowed, so the caller gets
        // whatever rows were mapped before it, possibly an empty list.
        try {
            cursor = query("select * FROM collection order by time desc");
            while (cursor.moveToNext()) {
                SearchItem searchItem = new SearchItem();
                searchItem.id = getIntColumn(cursor,"id");
                searchItem.name = getStringColumn(cursor,"name");
                searchItem.thumb = getStringColumn(cursor,"thumb");
                // type is stored as TEXT but read as an int.
                searchItem.typeId = getIntColumn(cursor,"type");
                searchItem.timestamp = getStringColumn(cursor,"time");
                collections.add(searchItem);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return collections;
    }
}
