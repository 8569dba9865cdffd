/*
 * Declares the record queries keyed by user id and program id. It implements the inherited generic
 * findByKey, deleteByKey and findOne as defaults that route through RecordDaoDefaults back to the
 * typed methods declared here.
 */
package com.lordara.video.search.database.dao;

import com.lordara.video.search.database.bean.RecordBean;

import java.util.List;

public interface RecordDao extends BaseDao<RecordBean, Long> {


    void insert(RecordBean recordBean);

    @Override
    List<RecordBean> findRecent(String userId, int pageNum);


    RecordBean findByUserIdAndProgramId(String userId, Long programId);


    RecordBean findByUserIdAtOffset(String userId);

    void deleteByUserIdAndProgramId(String userId, Long programId);

    Object findObjectAtOffset(String userId);

    @Override
    default RecordBean findByKey(String userId, Long programId) {
        // The cast is needed because the helper returns Object; it holds because the helper
        // returns the RecordBean from findByUserIdAndProgramId.
        return (RecordBean) RecordDaoDefaults.findByUserIdAndProgramId(this, userId, programId);
    }

    @Override
    default void deleteByKey(String userId, Long programId) {
        RecordDaoDefaults.deleteByUserIdAndProgramId(this, userId, programId);
    }

    /**
     * RecordDaoDefaults forwards this to findByUserIdAtOffset.
     */
    @Override
    default RecordBean findOne(String userId) {
        return (RecordBean) RecordDaoDefaults.findOne(this, userId);
    }
}
