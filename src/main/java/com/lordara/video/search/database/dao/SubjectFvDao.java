/*
 * Declares the Room queries on the subject_fv table, each scoped by userId. Default methods map
 * BaseDao's findByKey, findOne and deleteByKey onto these queries.
 */
package com.lordara.video.search.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.lordara.video.search.database.bean.SubjectFvBean;

import java.util.List;

@Dao
public interface SubjectFvDao extends BaseDao<SubjectFvBean, Integer> {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SubjectFvBean bean);

    @Query("DELETE FROM subject_fv WHERE userId=:userId AND id=:id")
    void deleteByUserAndId(String userId, Integer id);

    /**
     * Removes only the user's rows whose typeId is 15; no name column is compared.
     */
    @Query("DELETE FROM subject_fv WHERE userId=:userId AND typeId=15")
    void deleteByName(String userId);

    @Query("SELECT * FROM subject_fv WHERE userId=:userId ORDER BY updateTime DESC LIMIT :limit")
    List<SubjectFvBean> findRecent(String userId, int limit);

    /**
     * Returns only rows with typeId 15, newest first, capped at 200.
     */
    @Query("SELECT * FROM subject_fv WHERE userId=:userId AND typeId=15 ORDER BY updateTime DESC LIMIT 200")
    List<SubjectFvBean> findAll(String userId);

    @Query("SELECT * FROM subject_fv WHERE userId=:userId AND id=:id")
    SubjectFvBean findByUserAndId(String userId, Integer id);

    /**
     * Includes rows stored with an empty userId as well as the user's own rows, and keeps one row
     * per id.
     */
    @Query("SELECT *, MAX(updateTime) FROM (SELECT * FROM subject_fv WHERE userId=:userId OR userId='' ORDER BY updateTime DESC) t1 GROUP BY t1.id ORDER BY updateTime DESC LIMIT :limit")
    List<SubjectFvBean> findPage(String userId, int limit);

    // the entry just past the 200 newest ones, if any
    @Query("SELECT * FROM subject_fv WHERE userId=:userId ORDER BY updateTime DESC LIMIT 200, 1")
    SubjectFvBean findOverflow(String userId);

    /**
     * Removes every row belonging to the user, whatever its id.
     */
    @Query("DELETE FROM subject_fv WHERE userId=:userId")
    void deleteById(String userId);

    @Override
    default SubjectFvBean findByKey(String userId, Integer id) {
        return findByUserAndId(userId, id);
    }

    /**
     * Returns the entry at offset 200 from findOverflow, which is null when the user has 200 rows
     * or fewer.
     */
    @Override
    default SubjectFvBean findOne(String userId) {
        return findOverflow(userId);
    }

    @Override
    default void deleteByKey(String userId, Integer id) {
        deleteByUserAndId(userId, id);
    }
}
