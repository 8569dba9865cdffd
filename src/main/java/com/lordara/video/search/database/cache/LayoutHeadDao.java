/*
 * Data access contract for LayoutHead rows, keyed by nid.
 */
package com.lordara.video.search.database.cache;

public interface LayoutHeadDao {

    void insert(LayoutHeadBean headBean);

    public void clearAll();

    public LayoutHeadBean findByNid(int nid);

    public int findVersion(int nid);
}
