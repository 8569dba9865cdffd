/*
 * Stores and reads favorite rows in the `favorite` table of a Room database, mapping each row to a
 * FavoriteBean with fifteen columns. The constructor builds one insertion adapter and three
 * reusable DELETE statements, all tied to the same database. Each insert and delete method runs
 * inside its own transaction, and the delete methods hand their pooled statement back when they
 * finish. Each read method binds a user id (and sometimes a limit or program id) into a pooled
 * RoomSQLiteQuery, runs it, and copies each cursor row column by column into a new FavoriteBean.
 * It then closes the cursor and releases the query in a finally block. findOne simply forwards to
 * findFavorite.
 */
package com.lordara.video.search.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.lordara.video.search.database.bean.FavoriteBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The column list in the INSERT, the bind positions in bind, and the column names read back by the
 * queries must all stay in step with the FavoriteBean fields and the favorite table. Renaming or
 * reordering a column in one place without the others stores or reads wrong values, or makes
 * getColumnIndexOrThrow fail.
 */
public class FavoriteDaoImpl implements FavoriteDao {
    /**
     * Shared by every adapter and statement below, and also the source of the transactions and
     * query execution each method uses.
     */
    private final RoomDatabase __db;

    /**
     * Built once in the constructor and reused by insert and insertAll, which supply the
     * surrounding transaction.
     */
    private final EntityInsertionAdapter<FavoriteBean> __insertionAdapterOfFavoriteBean;

    /**
     * Each SharedSQLiteStatement holds one compiled DELETE that a method takes with acquire and
     * must give back with release; there is one per delete method.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByUserIdAndProgramId;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByUserId;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByUserIdAndTypeId;

    /**
     * The constructor only builds the adapter and statement objects; no SQL runs until one of the
     * methods below uses them.
     */
    public FavoriteDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFavoriteBean = new EntityInsertionAdapter<FavoriteBean>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, an insert that collides with a unique or primary key of an
                // existing row removes that row and writes the new one. Inserting a favorite again
                // therefore overwrites it instead of failing. The fifteen placeholders are filled
                // by position in bind.
                return "INSERT OR REPLACE INTO `favorite`(`userId`,`programId`,`name`,`picUrl`,`typeId`,`isVip`,`excl`,`isTvod`,`isCoupon`,`updateTime`,`score`,`total`,`currCount`,`time`,`infoType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FavoriteBean value) {
                // Positions 1 to 15 follow the column order of the INSERT above. Each String field
                // is checked for null and written as SQL NULL in that case, while the numeric
                // getters are bound directly as longs.
                if (value.getUserId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUserId());
                }
                stmt.bindLong(2, value.getProgramId());
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                if (value.getPicUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPicUrl());
                }
                stmt.bindLong(5, value.getTypeId());
                stmt.bindLong(6, value.getIsVip());
                stmt.bindLong(7, value.getExcl());
                stmt.bindLong(8, value.getIsTvod());
                stmt.bindLong(9, value.getIsCoupon());
                stmt.bindLong(10, value.getUpdateTime());
                if (value.getScore() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getScore());
                }
                stmt.bindLong(12, value.getTotal());
                stmt.bindLong(13, value.getCurrCount());
                if (value.getTime() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getTime());
                }
                stmt.bindLong(15, value.getInfoType());
            }
        };
        // Both the user id and the program id are bound at call time, as arguments 1 and 2, by
        // deleteByUserIdAndProgramId.
        this.__preparedStmtOfDeleteByUserIdAndProgramId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM favorite WHERE userId=? AND programId=?";
                return _query;
            }
        };
        // Used by deleteById; the single argument is the user id, and the statement removes rows
        // of every typeId.
        this.__preparedStmtOfDeleteByUserId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM favorite WHERE userId=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByUserIdAndTypeId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The typeId filter is part of the SQL, so only the user id is bound. findAll
                // reads the same typeId 15 subset.
                String _query = "DELETE FROM favorite WHERE userId=? AND typeId=15";
                return _query;
            }
        };
    }


    /**
     * Returns whatever findFavorite returns for this user, including null when that query finds no
     * row.
     */
    @Override
    public FavoriteBean findOne(String userId) {
        return findFavorite(userId);
    }

    /**
     * If the adapter throws, setTransactionSuccessful is skipped, so endTransaction rolls the
     * write back before the exception propagates.
     */
    @Override
    public void insert(FavoriteBean bean) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfFavoriteBean.insert(bean);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }


    /**
     * The whole list is written in one transaction, so either every bean is stored or, if any
     * insert throws, none is. An empty list commits an empty transaction.
     */
    @Override
    public void insertAll(List<FavoriteBean> favoriteBeanList) {
        __db.beginTransaction();
        try {
            // Beans are written in list order, so a later bean with the same key as an earlier one
            // replaces it through OR REPLACE.
            __insertionAdapterOfFavoriteBean.insert(favoriteBeanList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Removes this user's row for one program. A null userId or programId binds NULL, and an
     * equality test against NULL is never true in SQL, so no row is deleted in that case.
     */
    @Override
    public void deleteByUserIdAndProgramId(String userId, Long programId) {
        // The statement is acquired before the transaction begins and released in the finally
        // block after endTransaction, so it is returned to the pool even when binding or execution
        // throws.
        SupportSQLiteStatement stmt = __preparedStmtOfDeleteByUserIdAndProgramId.acquire();
        __db.beginTransaction();
        try {
            if (userId == null) {
                stmt.bindNull(1);
            } else {
                stmt.bindString(1, userId);
            }
            if (programId == null) {
                stmt.bindNull(2);
            } else {
                stmt.bindLong(2, programId);
            }
            // executeUpdateDelete returns the number of deleted rows, but that count is ignored. A
            // delete that matches nothing still commits normally.
            stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release must come after the last use of stmt; keeping it in finally is what
            // guarantees the pooled statement is not left held after an exception.
            __preparedStmtOfDeleteByUserIdAndProgramId.release(stmt);
        }
    }

    /**
     * Removes every row of this user, of all typeIds. A null userId matches nothing.
     */
    @Override
    public void deleteById(String userId) {
        SupportSQLiteStatement stmt = __preparedStmtOfDeleteByUserId.acquire();
        __db.beginTransaction();
        try {
            if (userId == null) {
                stmt.bindNull(1);
            } else {
                stmt.bindString(1, userId);
            }
            stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByUserId.release(stmt);
        }
    }

    /**
     * Takes a user id and removes only that user's rows whose typeId is 15, the same subset
     * findAll returns. Rows of other types stay in the table.
     */
    @Override
    public void deleteByName(String userId) {
        SupportSQLiteStatement stmt = __preparedStmtOfDeleteByUserIdAndTypeId.acquire();
        __db.beginTransaction();
        try {
            if (userId == null) {
                stmt.bindNull(1);
            } else {
                stmt.bindString(1, userId);
            }
            stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByUserIdAndTypeId.release(stmt);
        }
    }

    /**
     * Returns at most limit rows, one per programId, newest first. The rows are drawn from this
     * user's rows together with rows whose userId is the empty string, so the same program from
     * both sources collapses into one entry.
     */
    @Override
    public List<FavoriteBean> findPage(String userId, int limit) {
        // The inner query selects the matching rows; GROUP BY programId then reduces them to one
        // row per program. Because MAX(updateTime) is the only aggregate, SQLite fills the other
        // columns from the row that holds that maximum. For example, rows (program 7, time 100),
        // (program 7, time 300) and (program 9, time 200) give program 7 with time 300, then
        // program 9 with time 200. The extra MAX(updateTime) column is ignored by the name-based
        // mapping below.
        final String _sql = "SELECT *, MAX(updateTime) FROM (SELECT * FROM favorite WHERE userId=? OR userId='' ORDER BY updateTime DESC) t1 GROUP BY t1.programId ORDER BY updateTime DESC LIMIT ?";
        // Takes a query object with two argument slots from Room's pool. It must be released when
        // done, which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        // SQLite treats a negative LIMIT as no limit, so a negative value returns every group,
        // while zero returns an empty list.
        _statement.bindLong(2, limit);
        // The cursor holds the result until closed; the finally block closes it whether mapping
        // succeeds or throws.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Columns are found by name once, before the loop. getColumnIndexOrThrow throws if the
            // result lacks a column, for example after a column is renamed in the table but not
            // here.
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfProgramId = _cursor.getColumnIndexOrThrow("programId");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfPicUrl = _cursor.getColumnIndexOrThrow("picUrl");
            final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("typeId");
            final int _cursorIndexOfIsVip = _cursor.getColumnIndexOrThrow("isVip");
            final int _cursorIndexOfExcl = _cursor.getColumnIndexOrThrow("excl");
            final int _cursorIndexOfIsTvod = _cursor.getColumnIndexOrThrow("isTvod");
            final int _cursorIndexOfIsCoupon = _cursor.getColumnIndexOrThrow("isCoupon");
            final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
            final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
            final int _cursorIndexOfTotal = _cursor.getColumnIndexOrThrow("total");
            final int _cursorIndexOfCurrCount = _cursor.getColumnIndexOrThrow("currCount");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfInfoType = _cursor.getColumnIndexOrThrow("infoType");
            // The list is sized to the row count up front, so it does not need to grow while being
            // filled; an empty result yields an empty list, never null.
            final List<FavoriteBean> _result = new ArrayList<FavoriteBean>(_cursor.getCount());
            // Each row becomes a fresh FavoriteBean. A NULL text column comes back as a null
            // String from getString.
            while (_cursor.moveToNext()) {
                final FavoriteBean _item;
                _item = new FavoriteBean();
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _item.setUserId(_tmpUserId);
                final long _tmpProgramId;
                _tmpProgramId = _cursor.getLong(_cursorIndexOfProgramId);
                _item.setProgramId(_tmpProgramId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpPicUrl;
                _tmpPicUrl = _cursor.getString(_cursorIndexOfPicUrl);
                _item.setPicUrl(_tmpPicUrl);
                final int _tmpTypeId;
                _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
                _item.setTypeId(_tmpTypeId);
                final int _tmpIsVip;
                _tmpIsVip = _cursor.getInt(_cursorIndexOfIsVip);
                _item.setIsVip(_tmpIsVip);
                final int _tmpExcl;
                _tmpExcl = _cursor.getInt(_cursorIndexOfExcl);
                _item.setExcl(_tmpExcl);
                final int _tmpIsTvod;
                _tmpIsTvod = _cursor.getInt(_cursorIndexOfIsTvod);
                _item.setIsTvod(_tmpIsTvod);
                final int _tmpIsCoupon;
                _tmpIsCoupon = _cursor.getInt(_cursorIndexOfIsCoupon);
                _item.setIsCoupon(_tmpIsCoupon);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _item.setUpdateTime(_tmpUpdateTime);
                final String _tmpScore;
                _tmpScore = _cursor.getString(_cursorIndexOfScore);
                _item.setScore(_tmpScore);
                final int _tmpTotal;
                _tmpTotal = _cursor.getInt(_cursorIndexOfTotal);
                _item.setTotal(_tmpTotal);
                final int _tmpCurrCount;
                _tmpCurrCount = _cursor.getInt(_cursorIndexOfCurrCount);
                _item.setCurrCount(_tmpCurrCount);
                final String _tmpTime;
                _tmpTime = _cursor.getString(_cursorIndexOfTime);
                _item.setTime(_tmpTime);
                final int _tmpInfoType;
                _tmpInfoType = _cursor.getInt(_cursorIndexOfInfoType);
                _item.setInfoType(_tmpInfoType);
                _result.add(_item);
            }
            // The returned beans hold copied values only, so they remain usable after the cursor
            // is closed below.
            return _result;
        } finally {
            // The cursor is closed first, then the query is released; both run even when mapping
            // throws. The statement must not be used after release.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns up to limit of this user's rows, ordered by updateTime with the newest first. Unlike
     * findPage, it does no grouping by programId and does not include rows with an empty userId.
     */
    @Override
    public List<FavoriteBean> findRecent(String userId, int limit) {
        // Rows with equal updateTime come back in an order SQLite does not define; the same holds
        // for the other ordered queries here.
        final String _sql = "SELECT * FROM favorite WHERE userId=? ORDER BY updateTime DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        _statement.bindLong(2, limit);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfProgramId = _cursor.getColumnIndexOrThrow("programId");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfPicUrl = _cursor.getColumnIndexOrThrow("picUrl");
            final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("typeId");
            final int _cursorIndexOfIsVip = _cursor.getColumnIndexOrThrow("isVip");
            final int _cursorIndexOfExcl = _cursor.getColumnIndexOrThrow("excl");
            final int _cursorIndexOfIsTvod = _cursor.getColumnIndexOrThrow("isTvod");
            final int _cursorIndexOfIsCoupon = _cursor.getColumnIndexOrThrow("isCoupon");
            final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
            final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
            final int _cursorIndexOfTotal = _cursor.getColumnIndexOrThrow("total");
            final int _cursorIndexOfCurrCount = _cursor.getColumnIndexOrThrow("currCount");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfInfoType = _cursor.getColumnIndexOrThrow("infoType");
            final List<FavoriteBean> _result = new ArrayList<FavoriteBean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FavoriteBean _item;
                _item = new FavoriteBean();
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _item.setUserId(_tmpUserId);
                final long _tmpProgramId;
                _tmpProgramId = _cursor.getLong(_cursorIndexOfProgramId);
                _item.setProgramId(_tmpProgramId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpPicUrl;
                _tmpPicUrl = _cursor.getString(_cursorIndexOfPicUrl);
                _item.setPicUrl(_tmpPicUrl);
                final int _tmpTypeId;
                _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
                _item.setTypeId(_tmpTypeId);
                final int _tmpIsVip;
                _tmpIsVip = _cursor.getInt(_cursorIndexOfIsVip);
                _item.setIsVip(_tmpIsVip);
                final int _tmpExcl;
                _tmpExcl = _cursor.getInt(_cursorIndexOfExcl);
                _item.setExcl(_tmpExcl);
                final int _tmpIsTvod;
                _tmpIsTvod = _cursor.getInt(_cursorIndexOfIsTvod);
                _item.setIsTvod(_tmpIsTvod);
                final int _tmpIsCoupon;
                _tmpIsCoupon = _cursor.getInt(_cursorIndexOfIsCoupon);
                _item.setIsCoupon(_tmpIsCoupon);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _item.setUpdateTime(_tmpUpdateTime);
                final String _tmpScore;
                _tmpScore = _cursor.getString(_cursorIndexOfScore);
                _item.setScore(_tmpScore);
                final int _tmpTotal;
                _tmpTotal = _cursor.getInt(_cursorIndexOfTotal);
                _item.setTotal(_tmpTotal);
                final int _tmpCurrCount;
                _tmpCurrCount = _cursor.getInt(_cursorIndexOfCurrCount);
                _item.setCurrCount(_tmpCurrCount);
                final String _tmpTime;
                _tmpTime = _cursor.getString(_cursorIndexOfTime);
                _item.setTime(_tmpTime);
                final int _tmpInfoType;
                _tmpInfoType = _cursor.getInt(_cursorIndexOfInfoType);
                _item.setInfoType(_tmpInfoType);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns this user's rows whose typeId is 15, newest first, capped at 200 rows however many
     * exist. These are the rows deleteByName removes.
     */
    @Override
    public List<FavoriteBean> findAll(String userId) {
        // The cap of 200 and the typeId of 15 are fixed in the SQL, so the query takes only one
        // argument.
        final String _sql = "SELECT * FROM favorite WHERE userId=? AND typeId=15 ORDER BY updateTime DESC LIMIT 200";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfProgramId = _cursor.getColumnIndexOrThrow("programId");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfPicUrl = _cursor.getColumnIndexOrThrow("picUrl");
            final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("typeId");
            final int _cursorIndexOfIsVip = _cursor.getColumnIndexOrThrow("isVip");
            final int _cursorIndexOfExcl = _cursor.getColumnIndexOrThrow("excl");
            final int _cursorIndexOfIsTvod = _cursor.getColumnIndexOrThrow("isTvod");
            final int _cursorIndexOfIsCoupon = _cursor.getColumnIndexOrThrow("isCoupon");
            final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
            final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
            final int _cursorIndexOfTotal = _cursor.getColumnIndexOrThrow("total");
            final int _cursorIndexOfCurrCount = _cursor.getColumnIndexOrThrow("currCount");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfInfoType = _cursor.getColumnIndexOrThrow("infoType");
            final List<FavoriteBean> _result = new ArrayList<FavoriteBean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FavoriteBean _item;
                _item = new FavoriteBean();
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _item.setUserId(_tmpUserId);
                final long _tmpProgramId;
                _tmpProgramId = _cursor.getLong(_cursorIndexOfProgramId);
                _item.setProgramId(_tmpProgramId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpPicUrl;
                _tmpPicUrl = _cursor.getString(_cursorIndexOfPicUrl);
                _item.setPicUrl(_tmpPicUrl);
                final int _tmpTypeId;
                _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
                _item.setTypeId(_tmpTypeId);
                final int _tmpIsVip;
                _tmpIsVip = _cursor.getInt(_cursorIndexOfIsVip);
                _item.setIsVip(_tmpIsVip);
                final int _tmpExcl;
                _tmpExcl = _cursor.getInt(_cursorIndexOfExcl);
                _item.setExcl(_tmpExcl);
                final int _tmpIsTvod;
                _tmpIsTvod = _cursor.getInt(_cursorIndexOfIsTvod);
                _item.setIsTvod(_tmpIsTvod);
                final int _tmpIsCoupon;
                _tmpIsCoupon = _cursor.getInt(_cursorIndexOfIsCoupon);
                _item.setIsCoupon(_tmpIsCoupon);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _item.setUpdateTime(_tmpUpdateTime);
                final String _tmpScore;
                _tmpScore = _cursor.getString(_cursorIndexOfScore);
                _item.setScore(_tmpScore);
                final int _tmpTotal;
                _tmpTotal = _cursor.getInt(_cursorIndexOfTotal);
                _item.setTotal(_tmpTotal);
                final int _tmpCurrCount;
                _tmpCurrCount = _cursor.getInt(_cursorIndexOfCurrCount);
                _item.setCurrCount(_tmpCurrCount);
                final String _tmpTime;
                _tmpTime = _cursor.getString(_cursorIndexOfTime);
                _item.setTime(_tmpTime);
                final int _tmpInfoType;
                _tmpInfoType = _cursor.getInt(_cursorIndexOfInfoType);
                _item.setInfoType(_tmpInfoType);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up this user's row for one program and returns null when there is none. A null in
     * either argument matches nothing and also gives null. If several rows matched, only the first
     * cursor row would be mapped.
     */
    @Override
    public FavoriteBean findByUserIdAndProgramId(String userId, Long key) {
        final String _sql = "SELECT * FROM favorite WHERE userId=? AND programId=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        // key is boxed, so a null program id is bound as SQL NULL instead of failing on unboxing.
        if (key == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindLong(2, key);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfProgramId = _cursor.getColumnIndexOrThrow("programId");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfPicUrl = _cursor.getColumnIndexOrThrow("picUrl");
            final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("typeId");
            final int _cursorIndexOfIsVip = _cursor.getColumnIndexOrThrow("isVip");
            final int _cursorIndexOfExcl = _cursor.getColumnIndexOrThrow("excl");
            final int _cursorIndexOfIsTvod = _cursor.getColumnIndexOrThrow("isTvod");
            final int _cursorIndexOfIsCoupon = _cursor.getColumnIndexOrThrow("isCoupon");
            final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
            final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
            final int _cursorIndexOfTotal = _cursor.getColumnIndexOrThrow("total");
            final int _cursorIndexOfCurrCount = _cursor.getColumnIndexOrThrow("currCount");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfInfoType = _cursor.getColumnIndexOrThrow("infoType");
            final FavoriteBean _result;
            // moveToFirst returns false for an empty result, which leads to the null return below.
            if (_cursor.moveToFirst()) {
                _result = new FavoriteBean();
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _result.setUserId(_tmpUserId);
                final long _tmpProgramId;
                _tmpProgramId = _cursor.getLong(_cursorIndexOfProgramId);
                _result.setProgramId(_tmpProgramId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result.setName(_tmpName);
                final String _tmpPicUrl;
                _tmpPicUrl = _cursor.getString(_cursorIndexOfPicUrl);
                _result.setPicUrl(_tmpPicUrl);
                final int _tmpTypeId;
                _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
                _result.setTypeId(_tmpTypeId);
                final int _tmpIsVip;
                _tmpIsVip = _cursor.getInt(_cursorIndexOfIsVip);
                _result.setIsVip(_tmpIsVip);
                final int _tmpExcl;
                _tmpExcl = _cursor.getInt(_cursorIndexOfExcl);
                _result.setExcl(_tmpExcl);
                final int _tmpIsTvod;
                _tmpIsTvod = _cursor.getInt(_cursorIndexOfIsTvod);
                _result.setIsTvod(_tmpIsTvod);
                final int _tmpIsCoupon;
                _tmpIsCoupon = _cursor.getInt(_cursorIndexOfIsCoupon);
                _result.setIsCoupon(_tmpIsCoupon);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _result.setUpdateTime(_tmpUpdateTime);
                final String _tmpScore;
                _tmpScore = _cursor.getString(_cursorIndexOfScore);
                _result.setScore(_tmpScore);
                final int _tmpTotal;
                _tmpTotal = _cursor.getInt(_cursorIndexOfTotal);
                _result.setTotal(_tmpTotal);
                final int _tmpCurrCount;
                _tmpCurrCount = _cursor.getInt(_cursorIndexOfCurrCount);
                _result.setCurrCount(_tmpCurrCount);
                final String _tmpTime;
                _tmpTime = _cursor.getString(_cursorIndexOfTime);
                _result.setTime(_tmpTime);
                final int _tmpInfoType;
                _tmpInfoType = _cursor.getInt(_cursorIndexOfInfoType);
                _result.setInfoType(_tmpInfoType);
            } else {
                // null, not an empty bean, signals that no row matched; callers must check for it.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the single row of this user at offset 200 in newest-first order, that is, the 201st
     * most recent. It returns null when the user has 200 rows or fewer.
     */
    @Override
    public FavoriteBean findFavorite(String userId) {
        // LIMIT 200, 1 means skip 200 rows, then take one. With 201 rows this is the oldest one;
        // with 250 rows it is the 201st newest, and 49 older rows lie beyond it.
        final String _sql = "SELECT * FROM favorite WHERE userId=? ORDER BY updateTime DESC LIMIT 200, 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfProgramId = _cursor.getColumnIndexOrThrow("programId");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfPicUrl = _cursor.getColumnIndexOrThrow("picUrl");
            final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("typeId");
            final int _cursorIndexOfIsVip = _cursor.getColumnIndexOrThrow("isVip");
            final int _cursorIndexOfExcl = _cursor.getColumnIndexOrThrow("excl");
            final int _cursorIndexOfIsTvod = _cursor.getColumnIndexOrThrow("isTvod");
            final int _cursorIndexOfIsCoupon = _cursor.getColumnIndexOrThrow("isCoupon");
            final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
            final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
            final int _cursorIndexOfTotal = _cursor.getColumnIndexOrThrow("total");
            final int _cursorIndexOfCurrCount = _cursor.getColumnIndexOrThrow("currCount");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfInfoType = _cursor.getColumnIndexOrThrow("infoType");
            final FavoriteBean _result;
            // Only one row can come back because of LIMIT ..., 1, so moveToFirst alone decides
            // between a bean and null.
            if (_cursor.moveToFirst()) {
                _result = new FavoriteBean();
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _result.setUserId(_tmpUserId);
                final long _tmpProgramId;
                _tmpProgramId = _cursor.getLong(_cursorIndexOfProgramId);
                _result.setProgramId(_tmpProgramId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result.setName(_tmpName);
                final String _tmpPicUrl;
                _tmpPicUrl = _cursor.getString(_cursorIndexOfPicUrl);
                _result.setPicUrl(_tmpPicUrl);
                final int _tmpTypeId;
                _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
                _result.setTypeId(_tmpTypeId);
                final int _tmpIsVip;
                _tmpIsVip = _cursor.getInt(_cursorIndexOfIsVip);
                _result.setIsVip(_tmpIsVip);
                final int _tmpExcl;
                _tmpExcl = _cursor.getInt(_cursorIndexOfExcl);
                _result.setExcl(_tmpExcl);
                final int _tmpIsTvod;
                _tmpIsTvod = _cursor.getInt(_cursorIndexOfIsTvod);
                _result.setIsTvod(_tmpIsTvod);
                final int _tmpIsCoupon;
                _tmpIsCoupon = _cursor.getInt(_cursorIndexOfIsCoupon);
                _result.setIsCoupon(_tmpIsCoupon);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _result.setUpdateTime(_tmpUpdateTime);
                final String _tmpScore;
                _tmpScore = _cursor.getString(_cursorIndexOfScore);
                _result.setScore(_tmpScore);
                final int _tmpTotal;
                _tmpTotal = _cursor.getInt(_cursorIndexOfTotal);
                _result.setTotal(_tmpTotal);
                final int _tmpCurrCount;
                _tmpCurrCount = _cursor.getInt(_cursorIndexOfCurrCount);
                _result.setCurrCount(_tmpCurrCount);
                final String _tmpTime;
                _tmpTime = _cursor.getString(_cursorIndexOfTime);
                _result.setTime(_tmpTime);
                final int _tmpInfoType;
                _tmpInfoType = _cursor.getInt(_cursorIndexOfInfoType);
                _result.setInfoType(_tmpInfoType);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Released in the same order as the other read methods: cursor first, then the pooled
            // query.
            _cursor.close();
            _statement.release();
        }
    }
}
