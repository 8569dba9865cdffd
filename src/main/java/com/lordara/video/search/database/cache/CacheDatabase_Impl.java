/*
 * Room implementation of the cache database at schema version 1. On first open, the open-helper
 * delegate creates both tables and the room_master_table identity row. After a migration it checks
 * the on-disk tables against the expected shape. On open it stores the connection and starts
 * invalidation tracking. Each DAO implementation is built lazily, once per database, and shares
 * this database's connection and transactions.
 */
package com.lordara.video.search.database.cache;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class CacheDatabase_Impl extends CacheDatabase {
  /**
   * Cached DAO. It is volatile so the unlocked read in navigationDao sees a fully built instance.
   */
  private volatile NaviDao naviDao;

  private volatile LayoutHeadDao layoutHeadDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Delegate(1) sets schema version 1. The two hash strings after the delegate are the identity
    // hash written into room_master_table and a legacy hash, which RoomOpenHelper compares with
    // the stored value when an existing file is opened.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // navigation has an AUTOINCREMENT id, so SQLite assigns ids and does not reuse deleted
        // ones. LayoutHead is keyed by nid, which the DAO's INSERT OR REPLACE relies on to keep
        // one row per nid.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `navigation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LayoutHead` (`nid` INTEGER NOT NULL, `version` INTEGER NOT NULL, `content` TEXT, PRIMARY KEY(`nid`))");
        // A single fixed-id row holds the schema identity hash, and INSERT OR REPLACE overwrites
        // it rather than adding a second row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4a3f04fbf44eee07b11077f01e304799\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `navigation`");
        _db.execSQL("DROP TABLE IF EXISTS `LayoutHead`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection for the base class and sets up invalidation tracking on it
        // before any registered callback sees the database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected shape of navigation. The final Column argument is the primary-key position (1
        // for id, 0 for content), and the boolean marks NOT NULL; no foreign keys or indices are
        // expected.
        final HashMap<String, TableInfo.Column> _columnsNavigation = new HashMap<String, TableInfo.Column>(2);
        _columnsNavigation.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsNavigation.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNavigation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNavigation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNavigation = new TableInfo("navigation", _columnsNavigation, _foreignKeysNavigation, _indicesNavigation);
        // Reads the actual schema from the file. Any difference, such as a missing column or a
        // changed type, aborts the open with an IllegalStateException that shows both shapes.
        final TableInfo _existingNavigation = TableInfo.read(_db, "navigation");
        if (! _infoNavigation.equals(_existingNavigation)) {
          throw new IllegalStateException("Migration didn't properly handle navigation(com.lordara.video.search.database.cache.NaviBean).\n"
                  + " Expected:\n" + _infoNavigation + "\n"
                  + " Found:\n" + _existingNavigation);
        }
        // The same check for LayoutHead, where nid is the sole key column and version is NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsLayoutHead = new HashMap<String, TableInfo.Column>(3);
        _columnsLayoutHead.put("nid", new TableInfo.Column("nid", "INTEGER", true, 1));
        _columnsLayoutHead.put("version", new TableInfo.Column("version", "INTEGER", true, 0));
        _columnsLayoutHead.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLayoutHead = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLayoutHead = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLayoutHead = new TableInfo("LayoutHead", _columnsLayoutHead, _foreignKeysLayoutHead, _indicesLayoutHead);
        final TableInfo _existingLayoutHead = TableInfo.read(_db, "LayoutHead");
        if (! _infoLayoutHead.equals(_existingLayoutHead)) {
          throw new IllegalStateException("Migration didn't properly handle LayoutHead(com.lordara.video.search.database.cache.LayoutHeadBean).\n"
                  + " Expected:\n" + _infoLayoutHead + "\n"
                  + " Found:\n" + _existingLayoutHead);
        }
      }
    }, "4a3f04fbf44eee07b11077f01e304799", "523043c113206dbb5e724b1ea794d6a4");
    // Wraps the Room callback in a platform open-helper configuration using the builder's file
    // name; the configured factory supplies the concrete SQLite helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(_openCallback)
            .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both table names are registered so observers can be told when a write touches navigation or
    // LayoutHead.
    return new InvalidationTracker(this, "navigation","LayoutHead");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread. The two deletes commit together, or on failure neither
    // does.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `navigation`");
      _db.execSQL("DELETE FROM `LayoutHead`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public NaviDao navigationDao() {
    // Double-checked locking. The fast path skips the lock once the DAO exists, and the second
    // check inside the lock stops two threads from each creating one.
    if (naviDao != null) {
      return naviDao;
    } else {
      synchronized(this) {
        if(naviDao == null) {
          naviDao = new NaviDaoImpl(this);
        }
        return naviDao;
      }
    }
  }

  @Override
  public LayoutHeadDao layoutHeadDao() {
    // Same lazy, locked creation as navigationDao.
    if (layoutHeadDao != null) {
      return layoutHeadDao;
    } else {
      synchronized(this) {
        if(layoutHeadDao == null) {
          layoutHeadDao = new LayoutHeadDaoImpl(this);
        }
        return layoutHeadDao;
      }
    }
  }
}
