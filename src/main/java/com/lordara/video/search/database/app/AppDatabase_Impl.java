/*
 * Concrete Room database behind AppDatabase. It builds the SQLite open helper whose delegate
 * creates, drops, validates and opens the single app_cache table, and it tracks that table for
 * change notifications. It also supplies one shared AppItemDaoImpl. The delegate's onOpen stores
 * the opened connection and starts the tracker, so DAO work relies on that open having happened;
 * clearAllTables and the DAO reach the database through the helper returned here.
 */
package com.lordara.video.search.database.app;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
    /**
     * Marked volatile so the unlocked null check in getAppItemDao sees a fully constructed DAO
     * published by another thread.
     */
    private volatile AppItemDao appItemDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Schema version 1. The first string after the delegate is the same identity value written
        // into room_master_table below, and RoomOpenHelper compares the two when opening.
        final RoomOpenHelper dbOpenHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // packageName is the NOT NULL primary key, so each package has at most one cached
                // row; isPreDownload keeps the boolean as an integer.
                db.execSQL("CREATE TABLE IF NOT EXISTS `app_cache` (`type` INTEGER NOT NULL, `name` TEXT, `packageName` TEXT NOT NULL, `url` TEXT, `md5` TEXT, `icon` TEXT, `version` INTEGER NOT NULL, `isPreDownload` INTEGER NOT NULL, `imgTag` TEXT, PRIMARY KEY(`packageName`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single identity row at id 42 even if table creation
                // runs again.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2c74bf5c7ad59c8df19224bdefec83a4\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `app_cache`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Stores the live connection before starting the invalidation tracker and user
                // callbacks, since both run against it.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase db) {
                // Describes the expected app_cache: nine columns, packageName as primary-key
                // position 1, and no foreign keys or indices. It compares this with the table on
                // disk, and any difference aborts with both descriptions.
                final HashMap<String, TableInfo.Column> _columnsAppCache = new HashMap<String, TableInfo.Column>(9);
                _columnsAppCache.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
                _columnsAppCache.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsAppCache.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 1));
                _columnsAppCache.put("url", new TableInfo.Column("url", "TEXT", false, 0));
                _columnsAppCache.put("md5", new TableInfo.Column("md5", "TEXT", false, 0));
                _columnsAppCache.put("icon", new TableInfo.Column("icon", "TEXT", false, 0));
                _columnsAppCache.put("version", new TableInfo.Column("version", "INTEGER", true, 0));
                _columnsAppCache.put("isPreDownload", new TableInfo.Column("isPreDownload", "INTEGER", true, 0));
                _columnsAppCache.put("imgTag", new TableInfo.Column("imgTag", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAppCache = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAppCache = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAppCache = new TableInfo("app_cache", _columnsAppCache, _foreignKeysAppCache, _indicesAppCache);
                final TableInfo _existingAppCache = TableInfo.read(db, "app_cache");
                if (!_infoAppCache.equals(_existingAppCache)) {
                    throw new IllegalStateException("Migration didn't properly handle app_cache(com.lordara.video.search.database.app.AppItem).\n"
                            + " Expected:\n" + _infoAppCache + "\n"
                            + " Found:\n" + _existingAppCache);
                }
            }
        }, "2c74bf5c7ad59c8df19224bdefec83a4", "8cc70fb275962c2d5791ad2552a959c5");
        // The file name comes from config.name, and SQLite lifecycle events are routed into
        // dbOpenHelper; the factory from config picks the concrete helper.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(dbOpenHelper)
                .build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "app_cache");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread. The delete runs in a transaction, so a failure
        // ends it without marking success and the rows stay.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `app_cache`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public AppItemDao getAppItemDao() {
        // The fast path skips locking once the DAO exists, and the synchronized recheck keeps two
        // threads from each creating one.
        if (appItemDao != null) {
            return appItemDao;
        } else {
            synchronized(this) {
                if(appItemDao == null) {
                    appItemDao = new AppItemDaoImpl(this);
                }
                return appItemDao;
            }
        }
    }
}
