/*
 * Operations for reading, inserting and deleting cached app entries, for the whole table or by
 * package.
 */
package com.lordara.video.search.database.app;

import java.util.List;

public interface AppItemDao {
    List<AppItem> getAll();

    void insert(AppItem appItem);

    void deleteByPackageName(String packageName);

    void deleteAll();

    void insertAll(List<AppItem> appItems);
}
