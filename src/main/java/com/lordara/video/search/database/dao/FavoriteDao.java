/*
 * Favorite data access with Long program ids as keys; default methods route the generic key lookup
 * and key delete to the user-and-program queries.
 */
package com.lordara.video.search.database.dao;

import com.lordara.video.search.database.bean.FavoriteBean;

/**
 * 收藏Dao接口
 */
public interface FavoriteDao extends BaseDao<FavoriteBean, Long> {
    /**
     * Treats accountId as the user id and the key as the program id.
     */
    @Override
    default FavoriteBean findByKey(String accountId, Long recentId) {
        return findByUserIdAndProgramId(accountId, recentId);
    }

    FavoriteBean findByUserIdAndProgramId(String userId, Long programId);

    void deleteByUserIdAndProgramId(String userId, Long programId);

    // the entry just past the 200 newest ones, if any
    FavoriteBean findFavorite(String userId);

    @Override
    void insert(FavoriteBean recentBean);

    @Override
    FavoriteBean findOne(String accountId);

    @Override
    default void deleteByKey(String accountId, Long recentId) {
        deleteByUserIdAndProgramId(accountId, recentId);
    }
}
