/*
 * Runs LayoutHead SQL against the owning Room database. Inserts go through a prepared insertion
 * adapter, deletes through shared statements reused between calls, and lookups through pooled
 * RoomSQLiteQuery objects that are released after the cursor closes. Writes run inside a database
 * transaction.
 */
package com.lordara.video.search.database.cache;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

public class LayoutHeadDaoImpl implements LayoutHeadDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LayoutHeadBean> __insertionAdapterOfLayoutHeadBean;

  private final SharedSQLiteStatement __deleteAdapter;

  private final SharedSQLiteStatement __clearAdapter;

  public LayoutHeadDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // OR REPLACE turns an insert for an existing nid into a replacement, keeping one row per nid.
    // A null content binds SQL NULL, which the nullable content column accepts.
    this.__insertionAdapterOfLayoutHeadBean = new EntityInsertionAdapter<LayoutHeadBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `LayoutHead`(`nid`,`version`,`content`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LayoutHeadBean value) {
        stmt.bindLong(1, value.getNid());
        stmt.bindLong(2, value.getVersion());
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
      }
    };
    this.__deleteAdapter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM LayoutHead WHERE nid=?";
      }
    };
    // Shared statement that deletes every row, reused across clearAll calls when it is not already
    // in use.
    this.__clearAdapter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM LayoutHead";
      }
    };
  }

  @Override
  public void insert(LayoutHeadBean headBean) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfLayoutHeadBean.insert(headBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAll() {
    // The statement is released only after the transaction ends, so it is not handed to another
    // caller while still running.
    final SupportSQLiteStatement _stmt = __clearAdapter.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __clearAdapter.release(_stmt);
    }
  }

  @Override
  public LayoutHeadBean findByNid(int nid) {
    final String _sql = "SELECT * FROM LayoutHead WHERE nid=?";
    // Borrows a pooled query with one bind slot; it goes back to the pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are located by name, so their order in the table does not matter here.
      final int _cursorIndexOfNid = _cursor.getColumnIndexOrThrow("nid");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final LayoutHeadBean _result;
      // nid is the primary key, so at most one row matches, and no match yields null.
      if(_cursor.moveToFirst()) {
        _result = new LayoutHeadBean();
        final int _tmpNid;
        _tmpNid = _cursor.getInt(_cursorIndexOfNid);
        _result.setNid(_tmpNid);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        _result.setVersion(_tmpVersion);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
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
  public int findVersion(int nid) {
    final String _sql = "SELECT version FROM LayoutHead WHERE nid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is version, the only selected column. With no row the result is 0, the same
        // value as a stored version of 0; for example, an absent nid 7 returns 0.
        _result = _cursor.getInt(0);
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
