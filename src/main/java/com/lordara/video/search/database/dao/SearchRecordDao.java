/*
 * Declares operations on SearchRecordBean records: insert one, delete by id, read up to a limit,
 * clear, and count.
 */
package com.lordara.video.search.database.dao;

import com.lordara.video.search.database.bean.SearchRecordBean;

import java.util.List;

public interface SearchRecordDao {

    void insert(SearchRecordBean bean);

    void deleteById(long id);

    List<SearchRecordBean> getRecords(int limit);

    void clear();

    long countRecords(int limit);
}
