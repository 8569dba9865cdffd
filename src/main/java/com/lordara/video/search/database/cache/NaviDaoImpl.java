/*
 * Runs navigation SQL against the owning Room database. Inserts go through a prepared insertion
 * adapter, clearing through a shared delete statement, and reading through a pooled query; writes
 * run in a transaction.
 */
package com.lordara.video.search.database.cache;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class NaviDaoImpl implements NaviDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NaviBean> __insertionAdapterOfNaviBean;

  private final SharedSQLiteStatement __deleteAdapter;

  public NaviDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNaviBean = new EntityInsertionAdapter<NaviBean>(__db) {
      @Override
      public String createQuery() {
        // an id of 0 becomes NULL so the row id is generated
        return "INSERT OR REPLACE INTO `navigation`(`id`,`content`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NaviBean value) {
        // A bean with a nonzero id replaces the row with that id because of OR REPLACE. Null
        // content binds SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getContent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContent());
        }
      }
    };
    this.__deleteAdapter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM navigation";
      }
    };
  }

  @Override
  public void insert(NaviBean naviBean) {
    // Commits only after the adapter insert succeeds; if it throws, endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNaviBean.insert(naviBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    // Deletes all rows. The shared statement goes back to the adapter only after the transaction
    // ends.
    final SupportSQLiteStatement _stmt = __deleteAdapter.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteAdapter.release(_stmt);
    }
  }

  @Override
  public List<NaviBean> getAll() {
    final String _sql = "SELECT * FROM navigation ";
    // No bind arguments, so the pooled query is acquired with zero slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      // Sized from the row count. An empty table yields an empty list, never null, which getNavi
      // relies on when it calls isEmpty.
      final List<NaviBean> _result = new ArrayList<NaviBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NaviBean _item;
        _item = new NaviBean();
        final int _tmpId;
        // The query has no ORDER BY, so which row comes first is left to SQLite.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
