/*
 * Static helpers, each given the dao to call, that cast untyped arguments to RecordBean or Long
 * and delegate to it.
 */
package com.lordara.video.search.database.dao;

import com.lordara.video.search.database.bean.RecordBean;

// Default implementations that forward the generic BaseDao methods to the typed RecordDao methods.
public final class RecordDaoDefaults {
    public static Object findByUserIdAndProgramId(RecordDao recordDao, String userId, Object programId) {
        // A programId that is not a Long throws ClassCastException before any query runs.
        return recordDao.findByUserIdAndProgramId(userId, (Long) programId);
    }

    public static void insert(RecordDao recordDao, Object bean) {
        recordDao.insert((RecordBean) bean);
    }

    public static Object findOne(RecordDao recordDao, String userId) {
        return recordDao.findByUserIdAtOffset(userId);
    }

    public static void deleteByUserIdAndProgramId(RecordDao recordDao, String userId, Object programId) {
        recordDao.deleteByUserIdAndProgramId(userId, (Long) programId);
    }
}
