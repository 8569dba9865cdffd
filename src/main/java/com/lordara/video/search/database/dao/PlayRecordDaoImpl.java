/*
 * Stores play-history rows in the play_record table and reads them back as RecordBean objects,
 * implementing RecordDao on a Room database. The constructor ties one insertion adapter and three
 * reusable delete statements to the same database. Each write opens a transaction, marks it
 * successful only after its statement returns, and ends it in finally; the delete methods also
 * hand their statement back there. Each read binds its arguments into a pooled query, looks up the
 * nineteen column indexes by name, copies every cursor row into a new RecordBean, then closes the
 * cursor and releases the query. No state is kept beyond the final fields set in the constructor.
 */
package com.lordara.video.search.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.lordara.video.search.database.bean.RecordBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "TryFinallyCanBeTryWithResources"})
public class PlayRecordDaoImpl implements RecordDao {
  // Used by the adapter and all three delete statements, and directly for transactions and
  // queries, so every operation in this class goes through this one database object.
  private final RoomDatabase __db;

  // Insertion helper whose SQL column list and bind indexes 1 to 19 must stay in the same order;
  // adding a column means changing the query text, the placeholder count and bind together.
  private final EntityInsertionAdapter<RecordBean> __insertionAdapterOfRecordBean;

  // Reusable delete statement: each caller acquires it, binds, executes and releases it in finally
  // so the next call can take it again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserIdAndProgramId;

  // Matches on userId alone, so every row of that user goes, whatever its type or program.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Matches on userId plus the literal typeId 15, the same filter findAll reads with.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByName;

  // Object-typed variant of findByUserIdAtOffset
  @Override
  public Object findObjectAtOffset(String userId) {
    // Returns exactly what findByUserIdAtOffset returns, a RecordBean or null, only typed as
    // Object.
    return findByUserIdAtOffset(userId);
  }

  // Only wires the adapter and the three statements to the given database; no SQL runs until one
  // of the methods is called.
  public PlayRecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecordBean = new EntityInsertionAdapter<RecordBean>(__db) {
      @Override
      public String createQuery() {
        // Nineteen placeholders, one per listed column in order. REPLACE means a row that clashes
        // with an existing primary key or unique constraint removes the old row first, so
        // inserting the same key twice leaves one row holding the later values.
        return "INSERT OR REPLACE INTO `play_record`(`userId`,`programId`,`name`,`epId`,`epName`,`picUrl`,`typeId`,`isVip`,`excl`,`isTvod`,`isCoupon`,`position`,`duration`,`updateTime`,`score`,`total`,`currCount`,`time`,`infoType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecordBean value) {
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
        stmt.bindLong(4, value.getEpId());
        if (value.getEpName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEpName());
        }
        if (value.getPicUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPicUrl());
        }
        // The index here must match the column's position in createQuery, for example 12 is
        // position and 13 is duration; a mismatch writes values into the wrong columns without any
        // error.
        stmt.bindLong(7, value.getTypeId());
        stmt.bindLong(8, value.getIsVip());
        stmt.bindLong(9, value.getExcl());
        stmt.bindLong(10, value.getIsTvod());
        stmt.bindLong(11, value.getIsCoupon());
        stmt.bindLong(12, value.getPosition());
        stmt.bindLong(13, value.getDuration());
        stmt.bindLong(14, value.getUpdateTime());
        if (value.getScore() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getScore());
        }
        stmt.bindLong(16, value.getTotal());
        stmt.bindLong(17, value.getCurrCount());
        if (value.getTime() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getTime());
        }
        stmt.bindLong(19, value.getInfoType());
      }
    };
    this.__preparedStmtOfDeleteByUserIdAndProgramId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM play_record WHERE userId=? AND programId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM play_record WHERE userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM play_record WHERE userId=? AND typeId=15";
        return _query;
      }
    };
  }

  @Override
  public void insert(RecordBean bean) {
    // setTransactionSuccessful() is reached only when the write returns normally, while
    // endTransaction() sits in finally and runs on every path, including when the insert throws.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecordBean.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<RecordBean> list) {
    __db.beginTransaction();
    try {
      // The whole list goes through one adapter call. If any bean fails, setTransactionSuccessful()
      // is skipped for the entire list, not just that bean.
      __insertionAdapterOfRecordBean.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUserIdAndProgramId(String userId, Long programId) {
    // The statement is taken before the transaction starts and handed back after endTransaction
    // inside finally, so it returns for reuse even when binding or the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserIdAndProgramId.acquire();
    __db.beginTransaction();
    try {
      // A null userId or programId is bound as NULL, and since userId=NULL is never true in SQL,
      // such a call deletes nothing.
      if (userId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, userId);
      }
      if (programId == null) {
        _stmt.bindNull(2);
      } else {
        _stmt.bindLong(2, programId.longValue());
      }
      // The affected-row count that executeUpdateDelete returns is discarded, so callers cannot
      // tell whether any row was removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUserIdAndProgramId.release(_stmt);
    }
  }

  @Override
  public void deleteById(String userId) {
    // Same acquire, transaction and release order as deleteByUserIdAndProgramId; a null userId
    // matches no row and deletes nothing.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      if (userId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, userId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteByName(String userId) {
    // Same pattern, but only this user's rows with typeId 15 are removed; the user's rows of other
    // types stay.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByName.acquire();
    __db.beginTransaction();
    try {
      if (userId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, userId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByName.release(_stmt);
    }
  }

  @Override
  public List<RecordBean> findPage(String userId, int limit) {
    // The inner query takes this user's rows plus rows stored with an empty userId, newest first;
    // the outer query groups by programId and, because SQLite fills bare columns from the row that
    // gives MAX(updateTime), keeps the newest row of each program. Example: rows (program 7, time
    // 100), (7, 300), (9, 200) with limit 2 give program 7 at 300, then program 9 at 200. The
    // extra MAX column is never read below.
    final String _sql = "SELECT *, MAX(updateTime) FROM (SELECT * FROM play_record WHERE userId=? OR userId='' ORDER BY updateTime DESC) t1 GROUP BY t1.programId ORDER BY updateTime DESC LIMIT ?";
    // The count 2 matches the two placeholders; the query comes from a pool and must be released,
    // which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    // SQLite treats a negative limit as no upper bound, so every grouped row comes back; a limit
    // of 0 returns an empty list.
    _statement.bindLong(2, limit);
    // Runs outside any explicit transaction; the cursor must be closed, which finally guarantees
    // even if mapping a row throws.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are resolved once before the loop; getColumnIndexOrThrow throws if a column is
      // absent, so a renamed or dropped column fails here rather than yielding wrong data.
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfProgramId = _cursor.getColumnIndexOrThrow("programId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfEpId = _cursor.getColumnIndexOrThrow("epId");
      final int _cursorIndexOfEpName = _cursor.getColumnIndexOrThrow("epName");
      final int _cursorIndexOfPicUrl = _cursor.getColumnIndexOrThrow("picUrl");
      final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("typeId");
      final int _cursorIndexOfIsVip = _cursor.getColumnIndexOrThrow("isVip");
      final int _cursorIndexOfExcl = _cursor.getColumnIndexOrThrow("excl");
      final int _cursorIndexOfIsTvod = _cursor.getColumnIndexOrThrow("isTvod");
      final int _cursorIndexOfIsCoupon = _cursor.getColumnIndexOrThrow("isCoupon");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
      final int _cursorIndexOfTotal = _cursor.getColumnIndexOrThrow("total");
      final int _cursorIndexOfCurrCount = _cursor.getColumnIndexOrThrow("currCount");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfInfoType = _cursor.getColumnIndexOrThrow("infoType");
      // Sized from the row count; with no matching rows the loop never runs and an empty list, not
      // null, is returned.
      final List<RecordBean> _result = new ArrayList<RecordBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecordBean _item;
        _item = new RecordBean();
        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _item.setProgramId(_cursor.getLong(_cursorIndexOfProgramId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setEpId(_cursor.getLong(_cursorIndexOfEpId));
        _item.setEpName(_cursor.getString(_cursorIndexOfEpName));
        _item.setPicUrl(_cursor.getString(_cursorIndexOfPicUrl));
        _item.setTypeId(_cursor.getInt(_cursorIndexOfTypeId));
        _item.setIsVip(_cursor.getInt(_cursorIndexOfIsVip));
        _item.setExcl(_cursor.getInt(_cursorIndexOfExcl));
        _item.setIsTvod(_cursor.getInt(_cursorIndexOfIsTvod));
        _item.setIsCoupon(_cursor.getInt(_cursorIndexOfIsCoupon));
        _item.setPosition(_cursor.getLong(_cursorIndexOfPosition));
        _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
        _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
        _item.setScore(_cursor.getString(_cursorIndexOfScore));
        _item.setTotal(_cursor.getInt(_cursorIndexOfTotal));
        _item.setCurrCount(_cursor.getInt(_cursorIndexOfCurrCount));
        _item.setTime(_cursor.getString(_cursorIndexOfTime));
        _item.setInfoType(_cursor.getInt(_cursorIndexOfInfoType));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RecordBean> findRecent(String userId, int limit) {
    // Unlike findPage, only rows with exactly this userId are read and nothing is grouped, so one
    // program can appear several times, once per stored row.
    final String _sql = "SELECT * FROM play_record WHERE userId=? ORDER BY updateTime DESC LIMIT ?";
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
      final int _cursorIndexOfEpId = _cursor.getColumnIndexOrThrow("epId");
      final int _cursorIndexOfEpName = _cursor.getColumnIndexOrThrow("epName");
      final int _cursorIndexOfPicUrl = _cursor.getColumnIndexOrThrow("picUrl");
      final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("typeId");
      final int _cursorIndexOfIsVip = _cursor.getColumnIndexOrThrow("isVip");
      final int _cursorIndexOfExcl = _cursor.getColumnIndexOrThrow("excl");
      final int _cursorIndexOfIsTvod = _cursor.getColumnIndexOrThrow("isTvod");
      final int _cursorIndexOfIsCoupon = _cursor.getColumnIndexOrThrow("isCoupon");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
      final int _cursorIndexOfTotal = _cursor.getColumnIndexOrThrow("total");
      final int _cursorIndexOfCurrCount = _cursor.getColumnIndexOrThrow("currCount");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfInfoType = _cursor.getColumnIndexOrThrow("infoType");
      // Same column-to-setter mapping as findPage; all four readers must change together if
      // RecordBean gains a persisted field.
      final List<RecordBean> _result = new ArrayList<RecordBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecordBean _item;
        _item = new RecordBean();
        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _item.setProgramId(_cursor.getLong(_cursorIndexOfProgramId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setEpId(_cursor.getLong(_cursorIndexOfEpId));
        _item.setEpName(_cursor.getString(_cursorIndexOfEpName));
        _item.setPicUrl(_cursor.getString(_cursorIndexOfPicUrl));
        _item.setTypeId(_cursor.getInt(_cursorIndexOfTypeId));
        _item.setIsVip(_cursor.getInt(_cursorIndexOfIsVip));
        _item.setExcl(_cursor.getInt(_cursorIndexOfExcl));
        _item.setIsTvod(_cursor.getInt(_cursorIndexOfIsTvod));
        _item.setIsCoupon(_cursor.getInt(_cursorIndexOfIsCoupon));
        _item.setPosition(_cursor.getLong(_cursorIndexOfPosition));
        _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
        _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
        _item.setScore(_cursor.getString(_cursorIndexOfScore));
        _item.setTotal(_cursor.getInt(_cursorIndexOfTotal));
        _item.setCurrCount(_cursor.getInt(_cursorIndexOfCurrCount));
        _item.setTime(_cursor.getString(_cursorIndexOfTime));
        _item.setInfoType(_cursor.getInt(_cursorIndexOfInfoType));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RecordBean> findAll(String userId) {
    // Limited to the user's typeId 15 rows and capped at 200, newest first; the cap is fixed in
    // the SQL, not taken from the caller.
    final String _sql = "SELECT * FROM play_record WHERE userId=? AND typeId=15 ORDER BY updateTime DESC LIMIT 200";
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
      final int _cursorIndexOfEpId = _cursor.getColumnIndexOrThrow("epId");
      final int _cursorIndexOfEpName = _cursor.getColumnIndexOrThrow("epName");
      final int _cursorIndexOfPicUrl = _cursor.getColumnIndexOrThrow("picUrl");
      final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("typeId");
      final int _cursorIndexOfIsVip = _cursor.getColumnIndexOrThrow("isVip");
      final int _cursorIndexOfExcl = _cursor.getColumnIndexOrThrow("excl");
      final int _cursorIndexOfIsTvod = _cursor.getColumnIndexOrThrow("isTvod");
      final int _cursorIndexOfIsCoupon = _cursor.getColumnIndexOrThrow("isCoupon");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
      final int _cursorIndexOfTotal = _cursor.getColumnIndexOrThrow("total");
      final int _cursorIndexOfCurrCount = _cursor.getColumnIndexOrThrow("currCount");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfInfoType = _cursor.getColumnIndexOrThrow("infoType");
      final List<RecordBean> _result = new ArrayList<RecordBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecordBean _item;
        _item = new RecordBean();
        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _item.setProgramId(_cursor.getLong(_cursorIndexOfProgramId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setEpId(_cursor.getLong(_cursorIndexOfEpId));
        _item.setEpName(_cursor.getString(_cursorIndexOfEpName));
        _item.setPicUrl(_cursor.getString(_cursorIndexOfPicUrl));
        _item.setTypeId(_cursor.getInt(_cursorIndexOfTypeId));
        _item.setIsVip(_cursor.getInt(_cursorIndexOfIsVip));
        _item.setExcl(_cursor.getInt(_cursorIndexOfExcl));
        _item.setIsTvod(_cursor.getInt(_cursorIndexOfIsTvod));
        _item.setIsCoupon(_cursor.getInt(_cursorIndexOfIsCoupon));
        _item.setPosition(_cursor.getLong(_cursorIndexOfPosition));
        _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
        _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
        _item.setScore(_cursor.getString(_cursorIndexOfScore));
        _item.setTotal(_cursor.getInt(_cursorIndexOfTotal));
        _item.setCurrCount(_cursor.getInt(_cursorIndexOfCurrCount));
        _item.setTime(_cursor.getString(_cursorIndexOfTime));
        _item.setInfoType(_cursor.getInt(_cursorIndexOfInfoType));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RecordBean findByUserIdAndProgramId(String userId, Long programId) {
    // There is no ORDER BY, so if several rows match, this query does not fix which one the cursor
    // yields first.
    final String _sql = "SELECT * FROM play_record WHERE userId=? AND programId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    if (programId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindLong(2, programId.longValue());
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfProgramId = _cursor.getColumnIndexOrThrow("programId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfEpId = _cursor.getColumnIndexOrThrow("epId");
      final int _cursorIndexOfEpName = _cursor.getColumnIndexOrThrow("epName");
      final int _cursorIndexOfPicUrl = _cursor.getColumnIndexOrThrow("picUrl");
      final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("typeId");
      final int _cursorIndexOfIsVip = _cursor.getColumnIndexOrThrow("isVip");
      final int _cursorIndexOfExcl = _cursor.getColumnIndexOrThrow("excl");
      final int _cursorIndexOfIsTvod = _cursor.getColumnIndexOrThrow("isTvod");
      final int _cursorIndexOfIsCoupon = _cursor.getColumnIndexOrThrow("isCoupon");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
      final int _cursorIndexOfTotal = _cursor.getColumnIndexOrThrow("total");
      final int _cursorIndexOfCurrCount = _cursor.getColumnIndexOrThrow("currCount");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfInfoType = _cursor.getColumnIndexOrThrow("infoType");
      final RecordBean _result;
      // Only the first row is read; an empty cursor yields null, so callers must check the result.
      if(_cursor.moveToFirst()) {
        _result = new RecordBean();
        _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _result.setProgramId(_cursor.getLong(_cursorIndexOfProgramId));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setEpId(_cursor.getLong(_cursorIndexOfEpId));
        _result.setEpName(_cursor.getString(_cursorIndexOfEpName));
        _result.setPicUrl(_cursor.getString(_cursorIndexOfPicUrl));
        _result.setTypeId(_cursor.getInt(_cursorIndexOfTypeId));
        _result.setIsVip(_cursor.getInt(_cursorIndexOfIsVip));
        _result.setExcl(_cursor.getInt(_cursorIndexOfExcl));
        _result.setIsTvod(_cursor.getInt(_cursorIndexOfIsTvod));
        _result.setIsCoupon(_cursor.getInt(_cursorIndexOfIsCoupon));
        _result.setPosition(_cursor.getLong(_cursorIndexOfPosition));
        _result.setDuration(_cursor.getLong(_cursorIndexOfDuration));
        _result.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
        _result.setScore(_cursor.getString(_cursorIndexOfScore));
        _result.setTotal(_cursor.getInt(_cursorIndexOfTotal));
        _result.setCurrCount(_cursor.getInt(_cursorIndexOfCurrCount));
        _result.setTime(_cursor.getString(_cursorIndexOfTime));
        _result.setInfoType(_cursor.getInt(_cursorIndexOfInfoType));
      } else {
        _result = null;
      }
      // The bean is a fresh object on each call; changing it does not touch the table until it is
      // passed to insert again.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RecordBean findByUserIdAtOffset(String userId) {
    // LIMIT 200, 1 skips the 200 newest rows and returns the next one. Example: with 201 rows for
    // the user this is the oldest row; with 200 or fewer there is no such row.
    final String _sql = "SELECT * FROM play_record WHERE userId=? ORDER BY updateTime DESC LIMIT 200, 1";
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
      final int _cursorIndexOfEpId = _cursor.getColumnIndexOrThrow("epId");
      final int _cursorIndexOfEpName = _cursor.getColumnIndexOrThrow("epName");
      final int _cursorIndexOfPicUrl = _cursor.getColumnIndexOrThrow("picUrl");
      final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("typeId");
      final int _cursorIndexOfIsVip = _cursor.getColumnIndexOrThrow("isVip");
      final int _cursorIndexOfExcl = _cursor.getColumnIndexOrThrow("excl");
      final int _cursorIndexOfIsTvod = _cursor.getColumnIndexOrThrow("isTvod");
      final int _cursorIndexOfIsCoupon = _cursor.getColumnIndexOrThrow("isCoupon");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
      final int _cursorIndexOfTotal = _cursor.getColumnIndexOrThrow("total");
      final int _cursorIndexOfCurrCount = _cursor.getColumnIndexOrThrow("currCount");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfInfoType = _cursor.getColumnIndexOrThrow("infoType");
      final RecordBean _result;
      // moveToFirst is false whenever the user has 200 rows or fewer, which produces the null
      // result.
      if(_cursor.moveToFirst()) {
        _result = new RecordBean();
        _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _result.setProgramId(_cursor.getLong(_cursorIndexOfProgramId));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setEpId(_cursor.getLong(_cursorIndexOfEpId));
        _result.setEpName(_cursor.getString(_cursorIndexOfEpName));
        _result.setPicUrl(_cursor.getString(_cursorIndexOfPicUrl));
        _result.setTypeId(_cursor.getInt(_cursorIndexOfTypeId));
        _result.setIsVip(_cursor.getInt(_cursorIndexOfIsVip));
        _result.setExcl(_cursor.getInt(_cursorIndexOfExcl));
        _result.setIsTvod(_cursor.getInt(_cursorIndexOfIsTvod));
        _result.setIsCoupon(_cursor.getInt(_cursorIndexOfIsCoupon));
        _result.setPosition(_cursor.getLong(_cursorIndexOfPosition));
        _result.setDuration(_cursor.getLong(_cursorIndexOfDuration));
        _result.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
        _result.setScore(_cursor.getString(_cursorIndexOfScore));
        _result.setTotal(_cursor.getInt(_cursorIndexOfTotal));
        _result.setCurrCount(_cursor.getInt(_cursorIndexOfCurrCount));
        _result.setTime(_cursor.getString(_cursorIndexOfTime));
        _result.setInfoType(_cursor.getInt(_cursorIndexOfInfoType));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
