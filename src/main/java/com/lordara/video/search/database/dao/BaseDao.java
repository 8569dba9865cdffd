/*
 * Generic data access contract where DATA rows are keyed by an ID type, and most lookups and
 * deletes are scoped by an account id.
 */
package com.lordara.video.search.database.dao;

import java.util.List;

public interface BaseDao<DATA, ID> {
    DATA findByKey(String accountId, ID id);

    List<DATA> findAll(String accountId);

    List<DATA> findPage(String accountId, int page);

    void insert(DATA data);

    void insertAll(List<DATA> list);

    DATA findOne(String accountId);

    List<DATA> findRecent(String accountId, int offset);

    void deleteByKey(String accountId, ID id);

    void deleteById(String accountId);

    void deleteByName(String name);
}
