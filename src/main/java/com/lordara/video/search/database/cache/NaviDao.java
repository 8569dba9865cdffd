/*
 * Data access contract for the navigation table: insert, clear and read all rows.
 */
package com.lordara.video.search.database.cache;

import java.util.List;

public interface NaviDao {

    void insert(NaviBean naviBean);

    public void clear();

    public List<NaviBean> getAll();
}
