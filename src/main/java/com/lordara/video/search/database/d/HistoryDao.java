/*
 * Reads and clears the history table through the connection shared in BaseDatabase, turning each
 * row into a SearchItem. The clear is handed to the application executor and returns at once,
 * while getHistory runs on the caller's thread. A read issued just after clearHistory may
 * therefore still return the rows being deleted.
 */
package com.lordara.video.search.database.d;

import android.database.Cursor;

import com.lordara.video.search.MainApplication;
import com.lordara.video.search.data.bean.SearchItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录dao
 */

public class HistoryDao extends BaseDatabase<SearchItem> {

    /**
     * 清空历史
     */
    public void clearHistory() {
        // Returns before the delete runs; the caller is not told when it completes.
        MainApplication.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                execSql("delete from history");
            }
        });
    }

    /**
     * 获取历史记录
     */
    public List<SearchItem> getHistory() {
        Cursor cursor = null;
        List<SearchItem> histories = new ArrayList<>();
        // Most recent first by time. Exceptions are dropped silently, leaving the rows read so
        // far, or an empty list, as the result.
        try {
            cursor = query("select * FROM history order by time desc");
            while (cursor.moveToNext()) {
                SearchItem searchItem = new SearchItem();
                searchItem.id = getIntColumn(cursor,"id");
                searchItem.name = getStringColumn(cursor,"name");
                searchItem.thumb = getStringColumn(cursor,"thumb");
                // The TEXT type column goes through getIntColumn, so it is read as a number.
                searchItem.typeId = getIntColumn(cursor,"type");
                searchItem.timestamp = getStringColumn(cursor,"time");
                histories.add(searchItem);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return histories;
    }
}
