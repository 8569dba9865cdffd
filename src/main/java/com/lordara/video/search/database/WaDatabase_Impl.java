/*
 * Defines the SQLite schema for four tables (play_record, favorite, subject_fv, search_record) and
 * wires it into Room's open, create, migrate and invalidation machinery, then hands out one lazily
 * built DAO per table. createOpenHelper builds a RoomOpenHelper whose delegate creates or drops
 * the tables, checks the migrated schema and forwards lifecycle events to registered callbacks.
 * The DAO getters and clearAllTables all go through the open helper, and all of them share this
 * instance as their lock and database. Any change to a table's columns must be made the same way
 * in createAllTables and validateMigration, or opening the database will throw.
 */
package com.lordara.video.search.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.lordara.video.search.database.dao.FavoriteDao;
import com.lordara.video.search.database.dao.FavoriteDaoImpl;
import com.lordara.video.search.database.dao.PlayRecordDaoImpl;
import com.lordara.video.search.database.dao.RecordDao;
import com.lordara.video.search.database.dao.SearchRecordDao;
import com.lordara.video.search.database.dao.SearchRecordDaoImpl;
import com.lordara.video.search.database.dao.SubjectFvDao;
import com.lordara.video.search.database.dao.SubjectFvDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete WaDatabase that the DAO implementations receive as their database handle; each DAO
 * getter returns the same instance on every call once it is built.
 */
public class WaDatabase_Impl extends WaDatabase {
  /**
   * Volatile so the unsynchronized first read in the getter sees a fully constructed DAO published
   * by another thread; the same holds for the three fields below.
   */
  private volatile RecordDao playRecordDao;

  private volatile FavoriteDao favoriteDao;

  private volatile SubjectFvDao subjectFvDao;

  private volatile SearchRecordDao searchRecordDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 5 passed to the delegate is the schema version, and the identity string passed last to
    // RoomOpenHelper must match the one inserted into room_master_table below, or Room refuses to
    // open an existing file.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `play_record` (`userId` TEXT NOT NULL, `programId` INTEGER NOT NULL, `name` TEXT, `epId` INTEGER NOT NULL, `epName` TEXT, `picUrl` TEXT, `typeId` INTEGER NOT NULL, `isVip` INTEGER NOT NULL, `excl` INTEGER NOT NULL, `isTvod` INTEGER NOT NULL, `isCoupon` INTEGER NOT NULL, `position` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `score` TEXT, `total` INTEGER NOT NULL, `currCount` INTEGER NOT NULL, `time` TEXT, `infoType` INTEGER NOT NULL, PRIMARY KEY(`userId`, `programId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `favorite` (`userId` TEXT NOT NULL, `programId` INTEGER NOT NULL, `name` TEXT, `picUrl` TEXT, `typeId` INTEGER NOT NULL, `isVip` INTEGER NOT NULL, `excl` INTEGER NOT NULL, `isTvod` INTEGER NOT NULL, `isCoupon` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `score` TEXT, `total` INTEGER NOT NULL, `currCount` INTEGER NOT NULL, `time` TEXT, `infoType` INTEGER NOT NULL, PRIMARY KEY(`userId`, `programId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `subject_fv` (`id` INTEGER NOT NULL, `userId` TEXT NOT NULL, `name` TEXT, `thumb` TEXT, `typeId` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`id`, `userId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `search_record` (`programId` INTEGER NOT NULL, `name` TEXT, `picUrl` TEXT, `typeId` INTEGER NOT NULL, `isVip` INTEGER NOT NULL, `excl` INTEGER NOT NULL, `isTvod` INTEGER NOT NULL, `isCoupon` INTEGER NOT NULL, `score` TEXT, `total` INTEGER NOT NULL, `currCount` INTEGER NOT NULL, `time` TEXT, `infoType` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`programId`))");
        // room_master_table holds the schema identity that Room compares on every later open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row under the fixed id, so recreating the schema
        // overwrites rather than duplicates the stored identity.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f88608d1587cf9c0d190ef1ae7e33e72\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `play_record`");
        _db.execSQL("DROP TABLE IF EXISTS `favorite`");
        _db.execSQL("DROP TABLE IF EXISTS `subject_fv`");
        _db.execSQL("DROP TABLE IF EXISTS `search_record`");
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
        mDatabase = _db;
        // Gives the tracker the live connection it needs to watch the tables listed in
        // createInvalidationTracker.
        WaDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Capacity 19 equals the column count. Each Column takes name, type, NOT NULL flag and
        // primary-key position: userId is 1 and programId is 2 for the composite key, and every
        // other column uses 0.
        final HashMap<String, TableInfo.Column> _columnsPlayRecord = new HashMap<String, TableInfo.Column>(19);
        _columnsPlayRecord.put("userId", new TableInfo.Column("userId", "TEXT", true, 1));
        _columnsPlayRecord.put("programId", new TableInfo.Column("programId", "INTEGER", true, 2));
        // TEXT columns are nullable (false) while every INTEGER column is NOT NULL, matching the
        // CREATE TABLE statement exactly; both must change together.
        _columnsPlayRecord.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsPlayRecord.put("epId", new TableInfo.Column("epId", "INTEGER", true, 0));
        _columnsPlayRecord.put("epName", new TableInfo.Column("epName", "TEXT", false, 0));
        _columnsPlayRecord.put("picUrl", new TableInfo.Column("picUrl", "TEXT", false, 0));
        _columnsPlayRecord.put("typeId", new TableInfo.Column("typeId", "INTEGER", true, 0));
        _columnsPlayRecord.put("isVip", new TableInfo.Column("isVip", "INTEGER", true, 0));
        _columnsPlayRecord.put("excl", new TableInfo.Column("excl", "INTEGER", true, 0));
        _columnsPlayRecord.put("isTvod", new TableInfo.Column("isTvod", "INTEGER", true, 0));
        _columnsPlayRecord.put("isCoupon", new TableInfo.Column("isCoupon", "INTEGER", true, 0));
        _columnsPlayRecord.put("position", new TableInfo.Column("position", "INTEGER", true, 0));
        _columnsPlayRecord.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsPlayRecord.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0));
        _columnsPlayRecord.put("score", new TableInfo.Column("score", "TEXT", false, 0));
        _columnsPlayRecord.put("total", new TableInfo.Column("total", "INTEGER", true, 0));
        _columnsPlayRecord.put("currCount", new TableInfo.Column("currCount", "INTEGER", true, 0));
        _columnsPlayRecord.put("time", new TableInfo.Column("time", "TEXT", false, 0));
        _columnsPlayRecord.put("infoType", new TableInfo.Column("infoType", "INTEGER", true, 0));
        // Empty sets mean the table is expected to have no foreign keys and no indices, so adding
        // one in a migration alone would fail this check.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlayRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlayRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlayRecord = new TableInfo("play_record", _columnsPlayRecord, _foreignKeysPlayRecord, _indicesPlayRecord);
        final TableInfo _existingPlayRecord = TableInfo.read(_db, "play_record");
        // TableInfo.equals compares name, columns, foreign keys and indices; on mismatch the
        // message prints both shapes so the differing column is visible.
        if (! _infoPlayRecord.equals(_existingPlayRecord)) {
          throw new IllegalStateException("Migration didn't properly handle play_record(com.lordara.video.search.database.bean.RecordBean).\n"
                  + " Expected:\n" + _infoPlayRecord + "\n"
                  + " Found:\n" + _existingPlayRecord);
        }
        // Same check for favorite: 15 columns, with the same (userId, programId) key order as
        // play_record.
        final HashMap<String, TableInfo.Column> _columnsFavorite = new HashMap<String, TableInfo.Column>(15);
        _columnsFavorite.put("userId", new TableInfo.Column("userId", "TEXT", true, 1));
        _columnsFavorite.put("programId", new TableInfo.Column("programId", "INTEGER", true, 2));
        _columnsFavorite.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsFavorite.put("picUrl", new TableInfo.Column("picUrl", "TEXT", false, 0));
        _columnsFavorite.put("typeId", new TableInfo.Column("typeId", "INTEGER", true, 0));
        _columnsFavorite.put("isVip", new TableInfo.Column("isVip", "INTEGER", true, 0));
        _columnsFavorite.put("excl", new TableInfo.Column("excl", "INTEGER", true, 0));
        _columnsFavorite.put("isTvod", new TableInfo.Column("isTvod", "INTEGER", true, 0));
        _columnsFavorite.put("isCoupon", new TableInfo.Column("isCoupon", "INTEGER", true, 0));
        _columnsFavorite.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0));
        _columnsFavorite.put("score", new TableInfo.Column("score", "TEXT", false, 0));
        _columnsFavorite.put("total", new TableInfo.Column("total", "INTEGER", true, 0));
        _columnsFavorite.put("currCount", new TableInfo.Column("currCount", "INTEGER", true, 0));
        _columnsFavorite.put("time", new TableInfo.Column("time", "TEXT", false, 0));
        _columnsFavorite.put("infoType", new TableInfo.Column("infoType", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavorite = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavorite = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavorite = new TableInfo("favorite", _columnsFavorite, _foreignKeysFavorite, _indicesFavorite);
        final TableInfo _existingFavorite = TableInfo.read(_db, "favorite");
        if (! _infoFavorite.equals(_existingFavorite)) {
          throw new IllegalStateException("Migration didn't properly handle favorite(com.lordara.video.search.database.bean.FavoriteBean).\n"
                  + " Expected:\n" + _infoFavorite + "\n"
                  + " Found:\n" + _existingFavorite);
        }
        // subject_fv puts id first (position 1) and userId second (position 2), the reverse of the
        // other user-keyed tables.
        final HashMap<String, TableInfo.Column> _columnsSubjectFv = new HashMap<String, TableInfo.Column>(6);
        _columnsSubjectFv.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSubjectFv.put("userId", new TableInfo.Column("userId", "TEXT", true, 2));
        _columnsSubjectFv.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsSubjectFv.put("thumb", new TableInfo.Column("thumb", "TEXT", false, 0));
        _columnsSubjectFv.put("typeId", new TableInfo.Column("typeId", "INTEGER", true, 0));
        _columnsSubjectFv.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubjectFv = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubjectFv = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubjectFv = new TableInfo("subject_fv", _columnsSubjectFv, _foreignKeysSubjectFv, _indicesSubjectFv);
        final TableInfo _existingSubjectFv = TableInfo.read(_db, "subject_fv");
        if (! _infoSubjectFv.equals(_existingSubjectFv)) {
          throw new IllegalStateException("Migration didn't properly handle subject_fv(com.lordara.video.search.database.bean.SubjectFvBean).\n"
                  + " Expected:\n" + _infoSubjectFv + "\n"
                  + " Found:\n" + _existingSubjectFv);
        }
        // search_record has a single-column key on programId and no userId, so its rows are not
        // separated per user.
        final HashMap<String, TableInfo.Column> _columnsSearchRecord = new HashMap<String, TableInfo.Column>(14);
        _columnsSearchRecord.put("programId", new TableInfo.Column("programId", "INTEGER", true, 1));
        _columnsSearchRecord.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsSearchRecord.put("picUrl", new TableInfo.Column("picUrl", "TEXT", false, 0));
        _columnsSearchRecord.put("typeId", new TableInfo.Column("typeId", "INTEGER", true, 0));
        _columnsSearchRecord.put("isVip", new TableInfo.Column("isVip", "INTEGER", true, 0));
        _columnsSearchRecord.put("excl", new TableInfo.Column("excl", "INTEGER", true, 0));
        _columnsSearchRecord.put("isTvod", new TableInfo.Column("isTvod", "INTEGER", true, 0));
        _columnsSearchRecord.put("isCoupon", new TableInfo.Column("isCoupon", "INTEGER", true, 0));
        _columnsSearchRecord.put("score", new TableInfo.Column("score", "TEXT", false, 0));
        _columnsSearchRecord.put("total", new TableInfo.Column("total", "INTEGER", true, 0));
        _columnsSearchRecord.put("currCount", new TableInfo.Column("currCount", "INTEGER", true, 0));
        _columnsSearchRecord.put("time", new TableInfo.Column("time", "TEXT", false, 0));
        _columnsSearchRecord.put("infoType", new TableInfo.Column("infoType", "INTEGER", true, 0));
        _columnsSearchRecord.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchRecord = new TableInfo("search_record", _columnsSearchRecord, _foreignKeysSearchRecord, _indicesSearchRecord);
        final TableInfo _existingSearchRecord = TableInfo.read(_db, "search_record");
        if (! _infoSearchRecord.equals(_existingSearchRecord)) {
          throw new IllegalStateException("Migration didn't properly handle search_record(com.lordara.video.search.database.bean.SearchRecordBean).\n"
                  + " Expected:\n" + _infoSearchRecord + "\n"
                  + " Found:\n" + _existingSearchRecord);
        }
      }
    }, "f88608d1587cf9c0d190ef1ae7e33e72", "09b9e0568cd8e71215a70e9d7615d474");
    // The helper is only configured here; the file opens on the first getReadableDatabase or
    // getWritableDatabase call, which is when the delegate callbacks above run.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(_openCallback)
            .build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists every entity table; a table left out here would change without notifying observers
    // registered through the tracker.
    return new InvalidationTracker(this, "play_record","favorite","subject_fv","search_record");
  }

  @Override
  public void clearAllTables() {
    // Room throws here when called on the main thread, so callers must run this on a background
    // thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction: either every table ends up empty or, if any
      // statement fails, none of them change.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `play_record`");
      _db.execSQL("DELETE FROM `favorite`");
      _db.execSQL("DELETE FROM `subject_fv`");
      _db.execSQL("DELETE FROM `search_record`");
      // Without this mark, endTransaction rolls back the deletes.
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a DELETE throws, so the transaction is always closed and the connection is
      // not left locked.
      super.endTransaction();
    }
  }

  @Override
  public RecordDao videoDao() {
    if (playRecordDao != null) {
      return playRecordDao;
    } else {
      synchronized(this) {
        if(playRecordDao == null) {
          playRecordDao = new PlayRecordDaoImpl(this);
        }
        return playRecordDao;
      }
    }
  }

  @Override
  public FavoriteDao favoriteDao() {
    if (favoriteDao != null) {
      return favoriteDao;
    } else {
      synchronized(this) {
        if(favoriteDao == null) {
          favoriteDao = new FavoriteDaoImpl(this);
        }
        return favoriteDao;
      }
    }
  }

  @Override
  public SubjectFvDao subjectDao() {
    if (subjectFvDao != null) {
      return subjectFvDao;
    } else {
      synchronized(this) {
        if(subjectFvDao == null) {
          subjectFvDao = new SubjectFvDaoImpl(this);
        }
        return subjectFvDao;
      }
    }
  }

  @Override
  public SearchRecordDao taskDao() {
    if (searchRecordDao != null) {
      return searchRecordDao;
    } else {
      synchronized(this) {
        if(searchRecordDao == null) {
          searchRecordDao = new SearchRecordDaoImpl(this);
        }
        return searchRecordDao;
      }
    }
  }
}
