/*
 * Process-wide entry point to the Room cache file dynamic_cache.db. It hands out DAOs for
 * navigation and LayoutHead rows.
 */
package com.lordara.video.search.database.cache;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.lordara.video.search.MainApplication;

public abstract class CacheDatabase extends RoomDatabase {

    private static CacheDatabase instance;
    private static final Object lock = new Object();

    public abstract NaviDao navigationDao();

    public abstract LayoutHeadDao layoutHeadDao();

    /**
     * Builds the database once under lock from the application context, and later calls return
     * that same instance.
     */
    public static CacheDatabase getInstance() {
        Context context = MainApplication.getContext();
        synchronized (lock) {
            if (instance == null) {
                instance = Room.databaseBuilder(context.getApplicationContext(), CacheDatabase.class, "dynamic_cache.db")
                        .build();
            }
            return instance;
        }
    }
}
