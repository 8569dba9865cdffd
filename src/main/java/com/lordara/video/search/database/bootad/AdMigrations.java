/*
 * Room migration from schema version 1 to 2 that adds two integer columns to ad_cache.
 */
package com.lordara.video.search.database.bootad;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;

public class AdMigrations {
  public static final Migration MIGRATION_1_2 = new Migration(1,2) {

    @Override
    public void migrate(SupportSQLiteDatabase database) {
      // SQLite needs a default when it adds a NOT NULL column, so existing rows get 0.
      database.execSQL("ALTER TABLE ad_cache  ADD COLUMN showInterval INTEGER NOT NULL DEFAULT "+ 0);
      database.execSQL("ALTER TABLE ad_cache  ADD COLUMN showCount INTEGER NOT NULL DEFAULT "+ 0);
    }

  };
}
