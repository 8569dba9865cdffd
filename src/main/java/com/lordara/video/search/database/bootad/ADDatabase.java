/*
 * Hands out a single shared Room database stored in the file boot_ad.db. It is built on first use
 * with the 1-to-2 migration and exposes AdDao.
 */
package com.lordara.video.search.database.bootad;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.lordara.video.search.MainApplication;

public abstract class ADDatabase extends RoomDatabase {
    private static final Object LOCK = new Object();
    private static ADDatabase instance;

    public static ADDatabase getInstance() {
        final Context context = MainApplication.getContext();
        // The lock ensures the database is built once even when threads call concurrently; later
        // calls return that same instance.
        synchronized (LOCK) {
            if (instance == null) {
                instance = Room.databaseBuilder(context.getApplicationContext(),
                        ADDatabase.class, "boot_ad.db").addMigrations(AdMigrations.MIGRATION_1_2).build();
            }
            return instance;
        }
    }

    public abstract AdDao getAdDao();
}
