/*
 * Implements ADDatabase on Room's runtime. It creates and validates the schema for ad_cache,
 * ad_skip and ad_path, wires the open helper Room uses to open the file, and lazily supplies the
 * DAO. The delegate passed in createOpenHelper runs its callbacks when the file is created, opened
 * or migrated. The invalidation tracker watches the same three tables, and clearAllTables empties
 * them in one transaction. The CREATE statements, the validation maps and the identity hash must
 * all agree, since Room checks them when it opens an existing file.
 */
package com.lordara.video.search.database.bootad;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class ADDatabase_Impl extends ADDatabase {
  /**
   * volatile so that once getAdDao publishes the instance, threads reading it without the lock see
   * a fully built object.
   */
  private volatile AdDao _adDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 2 is the schema version. Opening a file at another version makes Room apply a builder
    // migration, after which validateMigration runs.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // ad_cache and ad_skip are keyed by the pair (groupId, adId), so the same adId may appear
        // once per group. ad_path is keyed by adId alone.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ad_cache` (`groupId` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `showInterval` INTEGER NOT NULL, `showCount` INTEGER NOT NULL, `adId` INTEGER NOT NULL, `adVersion` INTEGER NOT NULL, `adJson` TEXT, PRIMARY KEY(`groupId`, `adId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ad_skip` (`groupId` INTEGER NOT NULL, `adId` INTEGER NOT NULL, `skiped` INTEGER NOT NULL, PRIMARY KEY(`groupId`, `adId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ad_path` (`adId` INTEGER NOT NULL, `adPath` TEXT, PRIMARY KEY(`adId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash. RoomOpenHelper compares it with the hash argument below on
        // each later open, so the two must match exactly.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4fbd881342e4ce540b2f94e1d19599dd\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ad_cache`");
        _db.execSQL("DROP TABLE IF EXISTS `ad_skip`");
        _db.execSQL("DROP TABLE IF EXISTS `ad_path`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds callbacks registered on the builder and may be null. Each callback runs
        // once the tables exist.
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned and the tracker initialized before the callbacks run, so a
        // callback can already query through this database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each expected Column gives name, type, not-null flag and primary-key position. groupId
        // at 1 and adId at 2 mirror PRIMARY KEY(groupId, adId), and adJson alone is nullable.
        final HashMap<String, TableInfo.Column> _columnsAdCache = new HashMap<String, TableInfo.Column>(8);
        _columnsAdCache.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 1));
        _columnsAdCache.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0));
        _columnsAdCache.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0));
        _columnsAdCache.put("showInterval", new TableInfo.Column("showInterval", "INTEGER", true, 0));
        _columnsAdCache.put("showCount", new TableInfo.Column("showCount", "INTEGER", true, 0));
        _columnsAdCache.put("adId", new TableInfo.Column("adId", "INTEGER", true, 2));
        _columnsAdCache.put("adVersion", new TableInfo.Column("adVersion", "INTEGER", true, 0));
        _columnsAdCache.put("adJson", new TableInfo.Column("adJson", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdCache = new TableInfo("ad_cache", _columnsAdCache, _foreignKeysAdCache, _indicesAdCache);
        final TableInfo _existingAdCache = TableInfo.read(_db, "ad_cache");
        // TableInfo.read reads the live table's structure. Any difference, such as a missing
        // column or a changed key order, fails the open with an IllegalStateException that prints
        // both forms.
        if (!_infoAdCache.equals(_existingAdCache)) {
          throw new IllegalStateException("Migration didn't properly handle ad_cache(com.lordara.video.search.database.bootad.ADCacheBean).\n"
                  + " Expected:\n" + _infoAdCache + "\n"
                  + " Found:\n" + _existingAdCache);
        }
        final HashMap<String, TableInfo.Column> _columnsAdSkip = new HashMap<String, TableInfo.Column>(3);
        _columnsAdSkip.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 1));
        _columnsAdSkip.put("adId", new TableInfo.Column("adId", "INTEGER", true, 2));
        _columnsAdSkip.put("skiped", new TableInfo.Column("skiped", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdSkip = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdSkip = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdSkip = new TableInfo("ad_skip", _columnsAdSkip, _foreignKeysAdSkip, _indicesAdSkip);
        final TableInfo _existingAdSkip = TableInfo.read(_db, "ad_skip");
        if (!_infoAdSkip.equals(_existingAdSkip)) {
          throw new IllegalStateException("Migration didn't properly handle ad_skip(com.lordara.video.search.database.bootad.ADSkipBean).\n"
                  + " Expected:\n" + _infoAdSkip + "\n"
                  + " Found:\n" + _existingAdSkip);
        }
        final HashMap<String, TableInfo.Column> _columnsAdPath = new HashMap<String, TableInfo.Column>(2);
        _columnsAdPath.put("adId", new TableInfo.Column("adId", "INTEGER", true, 1));
        _columnsAdPath.put("adPath", new TableInfo.Column("adPath", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdPath = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdPath = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdPath = new TableInfo("ad_path", _columnsAdPath, _foreignKeysAdPath, _indicesAdPath);
        final TableInfo _existingAdPath = TableInfo.read(_db, "ad_path");
        if (!_infoAdPath.equals(_existingAdPath)) {
          throw new IllegalStateException("Migration didn't properly handle ad_path(com.lordara.video.search.database.bootad.ADPathBean).\n"
                  + " Expected:\n" + _infoAdPath + "\n"
                  + " Found:\n" + _existingAdPath);
        }
      }
    }, "4fbd881342e4ce540b2f94e1d19599dd", "52fab7b760ec9fbfd3fb3620ac2fc9ca");
    // The configuration carries the file name from the builder and the callback above. The factory
    // from DatabaseConfiguration then builds the actual helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists the tables whose writes notify observers; it must name the same tables created above.
    return new InvalidationTracker(this, "ad_cache","ad_skip","ad_path");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction. endTransaction in finally commits only if
      // setTransactionSuccessful was reached, so a failure midway leaves every table unchanged.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ad_cache`");
      _db.execSQL("DELETE FROM `ad_skip`");
      _db.execSQL("DELETE FROM `ad_path`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public AdDao getAdDao() {
    // Double-checked locking: after the first call, the unlocked read returns the DAO directly.
    // The second check inside the lock stops two threads from each building an AdDaoImpl.
    if (_adDao != null) {
      return _adDao;
    } else {
      synchronized(this) {
        if(_adDao == null) {
          _adDao = new AdDaoImpl(this);
        }
        return _adDao;
      }
    }
  }
}
