/*
 * Runs the subject_fv queries declared by SubjectFvDao against a Room database. Writes use one
 * insertion adapter and three shared delete statements built in the constructor, each executed in
 * its own transaction. Reads bind a pooled RoomSQLiteQuery and map cursor rows into SubjectFvBean
 * objects, closing the cursor and releasing the query in finally. Every query filters on userId,
 * and a null userId is bound as SQL NULL, which matches no row under SQL comparison. As a result,
 * deletes given a null userId remove nothing, and reads return empty results or null, except
 * findPage, which still returns rows whose userId is empty.
 */
package com.lordara.video.search.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.lordara.video.search.database.bean.SubjectFvBean;

import java.util.ArrayList;
import java.util.List;

public class SubjectFvDaoImpl implements SubjectFvDao {
  /**
   * Database that all statements, transactions and queries in this class run on.
   */
  private final RoomDatabase __db;

  /**
   * Builds the INSERT OR REPLACE statement shared by insert() and insertAll().
   */
  private final EntityInsertionAdapter<SubjectFvBean> __insertionAdapterOfSubjectFvBean;

  /**
   * Backs deleteByUserAndId(); its two placeholders are userId, then id.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserAndId;

  /**
   * Backs deleteById(); its one placeholder is a userId, and it removes all of that user's rows.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Backs deleteByName(); it has one userId placeholder, with typeId fixed at 15 in the SQL.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByName;

  public SubjectFvDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSubjectFvBean = new EntityInsertionAdapter<SubjectFvBean>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes any row that conflicts on a unique or primary-key constraint and
        // writes the new one instead. Re-inserting an existing entry therefore replaces it,
        // including its updateTime, rather than failing.
        return "INSERT OR REPLACE INTO `subject_fv`(`id`,`userId`,`name`,`thumb`,`typeId`,`updateTime`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubjectFvBean value) {
        // Placeholder n matches the n-th column listed above: id is 1, userId 2, name 3, thumb 4,
        // typeId 5 and updateTime 6. userId, name and thumb are bound as NULL when their getters
        // return null.
        stmt.bindLong(1, value.getId());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getThumb() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getThumb());
        }
        stmt.bindLong(5, value.getTypeId());
        stmt.bindLong(6, value.getUpdateTime());
      }
    };
    this.__preparedStmtOfDeleteByUserAndId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM subject_fv WHERE userId=? AND id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM subject_fv WHERE userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM subject_fv WHERE userId=? AND typeId=15";
        return _query;
      }
    };
  }

  @Override
  public void insert(SubjectFvBean bean) {
    // Each call gets its own transaction. setTransactionSuccessful() is reached only if the insert
    // does not throw, and endTransaction() in finally then commits the insert or rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSubjectFvBean.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<SubjectFvBean> bean) {
    // The whole list goes through one beginTransaction()/endTransaction() pair, and
    // setTransactionSuccessful() is reached only after every bean was passed without an exception.
    // An empty list still runs beginTransaction(), setTransactionSuccessful() and endTransaction().
    __db.beginTransaction();
    try {
      __insertionAdapterOfSubjectFvBean.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUserAndId(String userId, Integer id) {
    // The statement is taken before beginTransaction() and returned in finally after
    // endTransaction(), so it is released even when binding or execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserAndId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      _argIndex = 2;
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        // The Integer id is unboxed to long for binding. A null id is bound as NULL, and since
        // id=NULL is never true, the statement deletes nothing.
        _stmt.bindLong(_argIndex, id);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUserAndId.release(_stmt);
    }
  }

  /**
   * Every row with the given userId is removed, whatever its id or typeId.
   */
  @Override
  public void deleteById(String userId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Only this user's rows with typeId 15 are deleted; rows with other typeIds stay.
   */
  @Override
  public void deleteByName(String userId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByName.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByName.release(_stmt);
    }
  }

  @Override
  public List<SubjectFvBean> findPage(String userId, int limit) {
    // The inner SELECT takes the user's rows plus rows whose userId is the empty string, and GROUP
    // BY t1.id leaves one row per id. With a single MAX aggregate, SQLite fills the bare columns
    // from the row holding that maximum, so each id's newest row is returned. For example, id 7
    // stored under '' at time 100 and under the user at time 300 yields the user's row at 300. The
    // extra MAX(updateTime) column is not mapped.
    final String _sql = "SELECT *, MAX(updateTime) FROM (SELECT * FROM subject_fv WHERE userId=? OR userId='' ORDER BY updateTime DESC) t1 GROUP BY t1.id ORDER BY updateTime DESC LIMIT ?";
    // The argument count of 2 matches the two placeholders: userId, then limit.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // In SQLite a negative limit returns all matching rows, and a limit of 0 returns none.
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfThumb = _cursor.getColumnIndexOrThrow("thumb");
      final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("typeId");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      // The list's capacity is set from the row count so it does not grow while rows are added.
      final List<SubjectFvBean> _result = new ArrayList<SubjectFvBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SubjectFvBean _item;
        _item = new SubjectFvBean();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpThumb;
        _tmpThumb = _cursor.getString(_cursorIndexOfThumb);
        _item.setThumb(_tmpThumb);
        final int _tmpTypeId;
        _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
        _item.setTypeId(_tmpTypeId);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and _statement.release() is called even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SubjectFvBean> findRecent(String userId, int limit) {
    // Unlike findPage, this returns only rows whose userId equals the bound value. Rows with an
    // empty userId are left out unless the userId passed in is itself the empty string.
    final String _sql = "SELECT * FROM subject_fv WHERE userId=? ORDER BY updateTime DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfThumb = _cursor.getColumnIndexOrThrow("thumb");
      final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("typeId");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final List<SubjectFvBean> _result = new ArrayList<SubjectFvBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SubjectFvBean _item;
        _item = new SubjectFvBean();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpThumb;
        _tmpThumb = _cursor.getString(_cursorIndexOfThumb);
        _item.setThumb(_tmpThumb);
        final int _tmpTypeId;
        _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
        _item.setTypeId(_tmpTypeId);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SubjectFvBean> findAll(String userId) {
    // The limit of 200 is fixed in the SQL, and only rows with typeId 15 are read.
    final String _sql = "SELECT * FROM subject_fv WHERE userId=? AND typeId=15 ORDER BY updateTime DESC LIMIT 200";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfThumb = _cursor.getColumnIndexOrThrow("thumb");
      final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("typeId");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final List<SubjectFvBean> _result = new ArrayList<SubjectFvBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SubjectFvBean _item;
        _item = new SubjectFvBean();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpThumb;
        _tmpThumb = _cursor.getString(_cursorIndexOfThumb);
        _item.setThumb(_tmpThumb);
        final int _tmpTypeId;
        _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
        _item.setTypeId(_tmpTypeId);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SubjectFvBean findByUserAndId(String userId, Integer id) {
    final String _sql = "SELECT * FROM subject_fv WHERE userId=? AND id=?";
    // userId binds at position 1 and id at position 2. A null id is bound as NULL, so the lookup
    // then returns null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up before moveToFirst(), so a missing column throws even when no
      // row matches.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfThumb = _cursor.getColumnIndexOrThrow("thumb");
      final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("typeId");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final SubjectFvBean _result;
      // Only the first row is mapped, and any further rows are ignored. When nothing matches, the
      // method returns null.
      if(_cursor.moveToFirst()) {
        _result = new SubjectFvBean();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpThumb;
        _tmpThumb = _cursor.getString(_cursorIndexOfThumb);
        _result.setThumb(_tmpThumb);
        final int _tmpTypeId;
        _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
        _result.setTypeId(_tmpTypeId);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.setUpdateTime(_tmpUpdateTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SubjectFvBean findOverflow(String userId) {
    // This skips the user's 200 newest rows and reads the next one. With 205 rows, the
    // 201st-newest row is returned; with 200 rows or fewer the cursor is empty and null comes
    // back.
    final String _sql = "SELECT * FROM subject_fv WHERE userId=? ORDER BY updateTime DESC LIMIT 200, 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfThumb = _cursor.getColumnIndexOrThrow("thumb");
      final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("typeId");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final SubjectFvBean _result;
      if(_cursor.moveToFirst()) {
        _result = new SubjectFvBean();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpThumb;
        _tmpThumb = _cursor.getString(_cursorIndexOfThumb);
        _result.setThumb(_tmpThumb);
        final int _tmpTypeId;
        _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
        _result.setTypeId(_tmpTypeId);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.setUpdateTime(_tmpUpdateTime);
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
