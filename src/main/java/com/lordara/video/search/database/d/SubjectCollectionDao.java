/*
 * Reads and clears the subject_collection table over the connection shared in BaseDatabase, with
 * each row becoming a SearchItem. Clearing runs later on the application executor, while reading
 * is synchronous on the caller's thread, so the two are not ordered against each other. The type
 * column it reads exists only because BaseDatabase adds it with an ALTER after creating the table.
 */
package com.lordara.video.search.database.d;

import android.database.Cursor;

import com.lordara.video.search.MainApplication;
import com.lordara.video.search.data.bean.SearchItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 节目单收藏dao
 */

public class SubjectCollectionDao extends BaseDatabase<SearchItem> {

    /**
     * 清空收藏
     */
    public void clearSubjectCollection() {
        // Queued work: the method returns before any row is deleted.
        MainApplication.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                execSql("delete from subject_collection");
            }
        });
    }

    /**
     * 获取所有收藏
     */
    public List<SearchItem> getSubjectCollection() {
        Cursor cursor = null;
        List<SearchItem> collections = new ArrayList<>();
        // Newest saved first by time. A failure part-way through is ignored, and the list built up
        // to that point is returned.
        try {
            cursor = query("select * FROM subject_collection order by time desc");
            while (cursor.moveToNext()) {
                SearchItem searchItem = new SearchItem();
                searchItem.id = getIntColumn(cursor,"id");
                searchItem.name = getStringColumn(cursor,"name");
                searchItem.thumb = getStringColumn(cursor,"thumb");
                // type is declared TEXT through the ALTER, so the int comes from SQLite's
                // conversion.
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
