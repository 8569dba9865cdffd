/*
 * Room database that exposes four DAOs through a lazily created, process-wide singleton.
 * getInstance reads the context from the application class, builds the file video.db only once
 * under a lock, and returns that same instance on every later call.
 */
package com.lordara.video.search.database;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.lordara.video.search.MainApplication;
import com.lordara.video.search.database.dao.FavoriteDao;
import com.lordara.video.search.database.dao.RecordDao;
import com.lordara.video.search.database.dao.SearchRecordDao;
import com.lordara.video.search.database.dao.SubjectFvDao;
import com.lordara.video.search.database.e.Migrations;

/**
 * local database
 */
public abstract class WaDatabase extends RoomDatabase {
    private static WaDatabase instance;
    private static final Object LOCK = new Object();

    public abstract RecordDao videoDao();

    public abstract FavoriteDao favoriteDao();

    public abstract SubjectFvDao subjectDao();

    public abstract SearchRecordDao taskDao();

    public static WaDatabase getInstance() {
        // Read before locking; it must be non-null at least on the first call, which dereferences
        // it to build the database.
        Context context = MainApplication.getContext();
        // Every call takes the lock, even after creation, so no caller can see a half-built
        // instance or cause a second build.
        synchronized (LOCK) {
            if (instance == null) {
                // Migrations run in order from version 1 to 5; raising the schema version needs a
                // matching migration added here, or Room fails to open an existing older database.
                instance = Room.databaseBuilder(context.getApplicationContext(), WaDatabase.class, "video.db")
                        .addMigrations(Migrations.MIGRATION_1_2,Migrations.MIGRATION_2_3,Migrations.MIGRATION_3_4,Migrations.MIGRATION_4_5)
                        .build();
            }
            return instance;
        }
    }
}
