package com.lordara.video.search.database.dao;

import com.lordara.video.search.database.bean.FavoriteBean;

/**
 * 收藏Dao接口
 */
public interface FavoriteDao extends BaseDao<FavoriteBean, Long> {
    /**
     * The key type is narrowed to Long, passed as recentId for lookups and updates.
     */
    @Override
    FavoriteBean findByKey(String accountId, Long recentId);

    @Override
    void insert(FavoriteBean recentBean);

    @Override
    FavoriteBean findOne(String accountId);

    @Override
    void updateById(String accountId, Long recentId);
}
