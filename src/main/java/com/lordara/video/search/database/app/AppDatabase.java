/*
 * Keeps one process-wide Room database in the file app_rcmd.db, built lazily from the application
 * context, and hands out its DAO for cached app rows.
 */
package com.lordara.video.search.database.app;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.lordara.video.search.MainApplication;

public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase instance;
    private static final Object lock = new Object();

    public abstract AppItemDao getAppItemDao();

    public static AppDatabase getInstance() {
        Context context = MainApplication.getContext();
        // The lock makes concurrent first callers share one built database instead of each
        // building its own.
        synchronized (lock) {
            if (instance == null) {
                instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class,
                        "app_rcmd.db")
                        .build();
            }
            return instance;
        }
    }
}
