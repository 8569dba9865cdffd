/*
 * Reads and writes the search_record table through a Room database handle. Writes go through one
 * insertion adapter and two shared delete statements, all built in the constructor, and each write
 * runs in its own transaction. Reads bind a pooled RoomSQLiteQuery, walk a cursor and map each row
 * into a SearchRecordBean. getRecords returns rows newest first by updateTime, and countRecords
 * returns the programId found at a given offset in that same order. Cursors and queries are closed
 * and released in finally blocks, and shared statements are released after their transaction ends.
 */
package com.lordara.video.search.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.lordara.video.search.database.bean.SearchRecordBean;

import java.util.ArrayList;
import java.util.List;

public class SearchRecordDaoImpl implements SearchRecordDao {
  /**
   * Database that every statement, transaction and query in this class runs against; set once in
   * the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE statement used by insert().
   */
  private final EntityInsertionAdapter<SearchRecordBean> __insertionAdapterOfSearchRecordBean;

  /**
   * Shared statement for deleteById(); each use acquires it and releases it back after the
   * transaction ends.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Shared statement for clear(), which binds no arguments.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public SearchRecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchRecordBean = new EntityInsertionAdapter<SearchRecordBean>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes any existing row that conflicts on a unique or primary-key constraint
        // and writes the new one in its place, so the insert does not fail. The fourteen column
        // names listed here fix the placeholder order that bind() must follow.
        return "INSERT OR REPLACE INTO `search_record`(`programId`,`name`,`picUrl`,`typeId`,`isVip`,`excl`,`isTvod`,`isCoupon`,`score`,`total`,`currCount`,`time`,`infoType`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchRecordBean value) {
        // Placeholder n binds the n-th column of the INSERT list: programId is 1, name 2 and so on
        // up to updateTime at 14. Reordering either list without the other stores values in the
        // wrong columns.
        stmt.bindLong(1, value.getProgramId());
        // The string columns (name, picUrl, score, time) get bindNull when their getter returns
        // null, so bindString only ever receives a non-null value. Numeric getters are bound
        // directly.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getPicUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPicUrl());
        }
        stmt.bindLong(4, value.getTypeId());
        stmt.bindLong(5, value.getIsVip());
        stmt.bindLong(6, value.getExcl());
        stmt.bindLong(7, value.getIsTvod());
        stmt.bindLong(8, value.getIsCoupon());
        if (value.getScore() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getScore());
        }
        stmt.bindLong(10, value.getTotal());
        stmt.bindLong(11, value.getCurrCount());
        if (value.getTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTime());
        }
        stmt.bindLong(13, value.getInfoType());
        stmt.bindLong(14, value.getUpdateTime());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM search_record WHERE programId=?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row in search_record is removed.
        final String _query = "DELETE FROM search_record";
        return _query;
      }
    };
  }

  @Override
  public void insert(SearchRecordBean bean) {
    // Because the insert runs in its own transaction, a failure leaves the table as it was.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchRecordBean.insert(bean);
      // Skipped when the insert throws, so only a completed insert reaches this call.
      // endTransaction() in finally runs either way.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(long id) {
    // The shared statement is taken before beginTransaction() and handed back in finally after
    // endTransaction(), so it is released even if binding or execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void clear() {
    // This statement takes no arguments, so it is executed as-is inside a transaction and released
    // after that transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public List<SearchRecordBean> getRecords(int size) {
    // Rows come back newest first by updateTime, and the single placeholder is the row limit. In
    // SQLite a negative limit means no limit, so a size of -1 returns every row, while a size of 0
    // returns an empty list.
    final String _sql = "SELECT * FROM search_record ORDER BY updateTime DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, size);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once, before the loop. A missing column throws
      // IllegalArgumentException rather than letting the loop read the wrong field.
      final int _cursorIndexOfProgramId = _cursor.getColumnIndexOrThrow("programId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPicUrl = _cursor.getColumnIndexOrThrow("picUrl");
      final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("typeId");
      final int _cursorIndexOfIsVip = _cursor.getColumnIndexOrThrow("isVip");
      final int _cursorIndexOfExcl = _cursor.getColumnIndexOrThrow("excl");
      final int _cursorIndexOfIsTvod = _cursor.getColumnIndexOrThrow("isTvod");
      final int _cursorIndexOfIsCoupon = _cursor.getColumnIndexOrThrow("isCoupon");
      final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
      final int _cursorIndexOfTotal = _cursor.getColumnIndexOrThrow("total");
      final int _cursorIndexOfCurrCount = _cursor.getColumnIndexOrThrow("currCount");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfInfoType = _cursor.getColumnIndexOrThrow("infoType");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      // The list is sized from the cursor's row count so it does not grow while rows are added.
      final List<SearchRecordBean> _result = new ArrayList<SearchRecordBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchRecordBean _item;
        _item = new SearchRecordBean();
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
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // This runs even if mapping a row throws; it closes the cursor before the pooled query is
      // released for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  // programId of the record at the given offset (newest first), or 0 if there is none
  @Override
  public long countRecords(int maxCount) {
    // LIMIT offset, 1 skips maxCount rows and picks the single row after them. With 25 rows and a
    // maxCount of 20, the programId of the 21st-newest row is returned. With 20 rows or fewer the
    // cursor is empty and 0 comes back, so a stored programId of 0 looks the same as no row.
    final String _sql = "SELECT programId FROM search_record ORDER BY updateTime DESC LIMIT ?, 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, maxCount);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is programId, the only column selected.
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
