/*
 * Room data access for three ad tables: ad_cache holds ad rows per group, ad_skip holds skip flags
 * per group and ad, and ad_path holds a path string per ad. The constructor builds one insert
 * adapter per table, each writing with INSERT OR REPLACE, plus shared DELETE statements that are
 * acquired, bound, run and released on each call. Every write runs inside its own transaction on
 * the given RoomDatabase. Reads build a pooled RoomSQLiteQuery, walk the Cursor into beans or a
 * single value, and close and release both in finally.
 */
package com.lordara.video.search.database.bootad;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter fields are raw EntityInsertionAdapter types, so calls on them are unchecked; this
 * suppression silences those warnings.
 */
@SuppressWarnings("unchecked")
public class AdDaoImpl implements AdDao {
  /**
   * Every adapter, shared statement and transaction in this class is bound to this database.
   */
  private final RoomDatabase __db;
  /**
   * Each insertion adapter pairs one fixed INSERT OR REPLACE with a bind method that fills its
   * placeholders from a bean.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAdCacheBean;
  private final EntityInsertionAdapter __insertionAdapterOfAdPathBean;
  private final EntityInsertionAdapter __insertionAdapterOfAdPath;
  /**
   * Each shared statement wraps one fixed DELETE; callers acquire() it before binding and
   * release() it afterwards so the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByGroup;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAd;
  private final SharedSQLiteStatement __preparedStmtOfMarkSkipped;
  private final SharedSQLiteStatement __preparedStmtOfClearAll;
  private final SharedSQLiteStatement __preparedStmtOfClearSkips;
  private final SharedSQLiteStatement __preparedStmtOfClearPaths;

  public AdDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdCacheBean = new EntityInsertionAdapter<AdCacheBean>(__db) {
      @Override
      public String createQuery() {
        // Placeholders are bound by position 1 to 8 in this column order, so bind() below must
        // keep the same order. A row that clashes with an existing key replaces that row instead
        // of failing.
        return "INSERT OR REPLACE INTO `ad_cache`(`groupId`,`startTime`,`endTime`,`showInterval`,`showCount`,`adId`,`adVersion`,`adJson`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdCacheBean value) {
        // Int getters widen to long here, so every numeric column is written with bindLong.
        stmt.bindLong(1, value.getGroupId());
        stmt.bindLong(2, value.getStartTime());
        stmt.bindLong(3, value.getEndTime());
        stmt.bindLong(4, value.getShowInterval());
        stmt.bindLong(5, value.getShowCount());
        stmt.bindLong(6, value.getAdId());
        stmt.bindLong(7, value.getAdVersion());
        // The Android SQLite binding rejects null in bindString, so a missing adJson is written as
        // NULL through bindNull.
        if (value.getAdJson() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAdJson());
        }
      }
    };
    this.__insertionAdapterOfAdPathBean = new EntityInsertionAdapter<AdPathBean>(__db) {
      @Override
      public String createQuery() {
        // The column is spelled skiped to match the table, and this adapter writes AdPathBean
        // values into ad_skip.
        return "INSERT OR REPLACE INTO `ad_skip`(`groupId`,`adId`,`skiped`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdPathBean value) {
        stmt.bindLong(1, value.getGroupId());
        stmt.bindLong(2, value.getAdId());
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0; isSkipped reads any nonzero
        // value back as true.
        _tmp = value.isSkiped() ? 1 : 0;
        stmt.bindLong(3, _tmp);
      }
    };
    this.__insertionAdapterOfAdPath = new EntityInsertionAdapter<AdPath>(__db) {
      @Override
      public String createQuery() {
        // getAdPath later reads back the adPath column written here.
        return "INSERT OR REPLACE INTO `ad_path`(`adId`,`adPath`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdPath value) {
        stmt.bindLong(1, value.getAdId());
        // A null path is stored as NULL, and getAdPath returns it as null.
        if (value.getAdPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAdPath());
        }
      }
    };
    this.__preparedStmtOfDeleteByGroup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder receives the group argument of deleteByGroup.
        final String _query = "DELETE FROM ad_cache WHERE groupId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAd = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // deleteAd uses this statement, which removes the ad_skip rows of a group, not rows of
        // ad_cache.
        final String _query = "DELETE FROM ad_skip WHERE groupId=?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkSkipped = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // markSkipped uses this statement, which removes the ad_path rows of an adId; it writes
        // nothing to ad_skip.
        final String _query = "DELETE FROM ad_path WHERE adId=?";
        return _query;
      }
    };
    // The unfiltered deletes each empty one whole table: ad_cache here, then ad_skip and ad_path
    // below.
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ad_cache";
        return _query;
      }
    };
    this.__preparedStmtOfClearSkips = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ad_skip";
        return _query;
      }
    };
    this.__preparedStmtOfClearPaths = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ad_path";
        return _query;
      }
    };
  }

  @Override
  public void insertAds(List<AdCacheBean> ads) {
    // All rows of ads go in one block. If any bind or insert throws, setTransactionSuccessful() is
    // skipped and endTransaction() still runs in finally.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAdCacheBean.insert(ads);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transaction pattern for a single AdPathBean; an ad_skip row with the same key is
   * replaced.
   */
  @Override
  public void insertSkip(AdPathBean adSkip) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAdPathBean.insert(adSkip);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transaction pattern for one AdPath row in ad_path.
   */
  @Override
  public void insertPath(AdPath adPath) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAdPath.insert(adPath);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByGroup(int group) {
    // The shared statement is taken before the block and handed back in finally, after
    // endTransaction(). It is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByGroup.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, group);
      // The affected-row count is ignored, so deleting a group that has no rows finishes without
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByGroup.release(_stmt);
    }
  }

  /**
   * The argument is a group id, and this method clears that group's skip rows in ad_skip.
   */
  @Override
  public void deleteAd(int group) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAd.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, group);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAd.release(_stmt);
    }
  }

  /**
   * The argument is an ad id; this method removes that ad's stored path from ad_path and leaves
   * ad_skip unchanged.
   */
  @Override
  public void markSkipped(int adId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkSkipped.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, adId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkSkipped.release(_stmt);
    }
  }

  /**
   * Only ad_cache is emptied; ad_skip and ad_path need clearSkips and clearPaths.
   */
  @Override
  public void clearAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public void clearSkips() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearSkips.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearSkips.release(_stmt);
    }
  }

  @Override
  public void clearPaths() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearPaths.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearPaths.release(_stmt);
    }
  }

  @Override
  public List<AdCacheBean> getAllAds() {
    // With GROUP BY and no aggregate, SQLite returns one row per groupId and takes the other
    // columns from one row of that group, so two ads in group 3 come back as one item.
    final String _sql = "SELECT * FROM ad_cache GROUP BY groupId";
    // The 0 is the number of bind arguments; the query object comes from a pool and is released in
    // finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once by name, so a missing column throws
      // IllegalArgumentException before any row is read.
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfShowInterval = _cursor.getColumnIndexOrThrow("showInterval");
      final int _cursorIndexOfShowCount = _cursor.getColumnIndexOrThrow("showCount");
      final int _cursorIndexOfAdId = _cursor.getColumnIndexOrThrow("adId");
      final int _cursorIndexOfAdVersion = _cursor.getColumnIndexOrThrow("adVersion");
      final int _cursorIndexOfAdJson = _cursor.getColumnIndexOrThrow("adJson");
      // getCount presizes the list; a query with no rows yields an empty list, never null.
      final List<AdCacheBean> _result = new ArrayList<AdCacheBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AdCacheBean _item;
        _item = new AdCacheBean();
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        _item.setGroupId(_tmpGroupId);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.setEndTime(_tmpEndTime);
        final long _tmpShowInterval;
        _tmpShowInterval = _cursor.getLong(_cursorIndexOfShowInterval);
        _item.setShowInterval(_tmpShowInterval);
        final int _tmpShowCount;
        _tmpShowCount = _cursor.getInt(_cursorIndexOfShowCount);
        _item.setShowCount(_tmpShowCount);
        final int _tmpAdId;
        _tmpAdId = _cursor.getInt(_cursorIndexOfAdId);
        _item.setAdId(_tmpAdId);
        final long _tmpAdVersion;
        _tmpAdVersion = _cursor.getLong(_cursorIndexOfAdVersion);
        _item.setAdVersion(_tmpAdVersion);
        final String _tmpAdJson;
        // A NULL adJson comes back as null, matching the bindNull used on insert.
        _tmpAdJson = _cursor.getString(_cursorIndexOfAdJson);
        _item.setAdJson(_tmpAdJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AdCacheBean> getAdsByGroup(int group) {
    // Unlike getAllAds, every row of the group is returned, not one row per group.
    final String _sql = "SELECT * FROM ad_cache WHERE groupId=?";
    // The 1 here means one bind argument, which the next line fills with the group.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, group);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfShowInterval = _cursor.getColumnIndexOrThrow("showInterval");
      final int _cursorIndexOfShowCount = _cursor.getColumnIndexOrThrow("showCount");
      final int _cursorIndexOfAdId = _cursor.getColumnIndexOrThrow("adId");
      final int _cursorIndexOfAdVersion = _cursor.getColumnIndexOrThrow("adVersion");
      final int _cursorIndexOfAdJson = _cursor.getColumnIndexOrThrow("adJson");
      final List<AdCacheBean> _result = new ArrayList<AdCacheBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AdCacheBean _item;
        _item = new AdCacheBean();
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        _item.setGroupId(_tmpGroupId);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.setEndTime(_tmpEndTime);
        final long _tmpShowInterval;
        _tmpShowInterval = _cursor.getLong(_cursorIndexOfShowInterval);
        _item.setShowInterval(_tmpShowInterval);
        final int _tmpShowCount;
        _tmpShowCount = _cursor.getInt(_cursorIndexOfShowCount);
        _item.setShowCount(_tmpShowCount);
        final int _tmpAdId;
        _tmpAdId = _cursor.getInt(_cursorIndexOfAdId);
        _item.setAdId(_tmpAdId);
        final long _tmpAdVersion;
        _tmpAdVersion = _cursor.getLong(_cursorIndexOfAdVersion);
        _item.setAdVersion(_tmpAdVersion);
        final String _tmpAdJson;
        _tmpAdJson = _cursor.getString(_cursorIndexOfAdJson);
        _item.setAdJson(_tmpAdJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean isSkipped(int groupId, int adId) {
    // Only the first matching row is read, and column 0 is the skiped flag.
    final String _sql = "SELECT skiped FROM ad_skip WHERE groupId=? AND adId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, groupId);
    _statement.bindLong(2, adId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        // Having no row for the pair counts as not skipped, so a missing entry and a stored 0 look
        // the same to callers.
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getAdPath(int adId) {
    // One bind argument holds the adId; only adPath is selected.
    final String _sql = "SELECT adPath FROM ad_path WHERE adId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, adId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        // Null is returned both when no row exists and when the stored path is NULL.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
