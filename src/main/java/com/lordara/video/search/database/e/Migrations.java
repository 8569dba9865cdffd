/*
 * Holds Room schema migrations for a separate database made of play_record, favorite and
 * search_record, each moving the schema forward by one version. Room applies them as a chain, so a
 * database stored at version 1 passes through 1→2, 2→3, 3→4 and 4→5 in that order. Each step
 * assumes the tables and columns the step before it left behind.
 */
package com.lordara.video.search.database.e;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;

/**
 * 版本升级迁移管理
 */
public final class Migrations {

    // 播放记录新增：duration, epName, infoType, score, time, total, currCount
    // 收藏新增：infoType, score, time, total, currCount
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Columns declared NOT NULL carry DEFAULT 0 because SQLite will not add a NOT NULL
            // column without a default to a table that may already hold rows. The nullable TEXT
            // columns need no default and read as NULL for existing rows.
            database.execSQL("ALTER TABLE play_record " +
                    " ADD COLUMN duration INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE play_record " +
                    " ADD COLUMN epName TEXT");
            database.execSQL("ALTER TABLE play_record " +
                    " ADD COLUMN infoType INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE play_record " +
                    " ADD COLUMN score TEXT");
            database.execSQL("ALTER TABLE play_record " +
                    " ADD COLUMN time TEXT");
            database.execSQL("ALTER TABLE play_record " +
                    " ADD COLUMN total INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE play_record " +
                    " ADD COLUMN currCount INTEGER NOT NULL DEFAULT 0");

            // favorite gets the same new columns as play_record except duration and epName.
            database.execSQL("ALTER TABLE favorite " +
                    " ADD COLUMN infoType INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE favorite " +
                    " ADD COLUMN score TEXT");
            database.execSQL("ALTER TABLE favorite " +
                    " ADD COLUMN time TEXT");
            database.execSQL("ALTER TABLE favorite " +
                    " ADD COLUMN total INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE favorite " +
                    " ADD COLUMN currCount INTEGER NOT NULL DEFAULT 0");
        }
    };

    // isTvod, isCoupon
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Both flags start at 0 for every existing row in both tables, matching the NOT NULL
            // declaration.
            database.execSQL("ALTER TABLE play_record " +
                    " ADD COLUMN isTvod INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE play_record " +
                    " ADD COLUMN isCoupon INTEGER NOT NULL DEFAULT 0");

            database.execSQL("ALTER TABLE favorite " +
                    " ADD COLUMN isTvod INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE favorite " +
                    " ADD COLUMN isCoupon INTEGER NOT NULL DEFAULT 0");
        }
    };

    // add search_record
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // IF NOT EXISTS keeps this step from failing if the table is already present. The
            // column names, types, NOT NULL flags and primary key have to match what Room expects
            // for this table, because Room checks the schema after migrating.
            database.execSQL("CREATE TABLE IF NOT EXISTS `search_record` " +
                    "(`programId` INTEGER NOT NULL, `name` TEXT, `picUrl` TEXT, `typeId` INTEGER NOT NULL, " +
                    "`isVip` INTEGER NOT NULL, `excl` INTEGER NOT NULL, `isTvod` INTEGER NOT NULL, " +
                    "`isCoupon` INTEGER NOT NULL, `score` TEXT, `total` INTEGER NOT NULL, " +
                    "`currCount` INTEGER NOT NULL, `time` TEXT, `infoType` INTEGER NOT NULL, " +
                    "`updateTime` INTEGER NOT NULL, PRIMARY KEY(`programId`))");
        }
    };

    // drop search_keys
    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Only removes the table; a database that never had it passes through unchanged.
            database.execSQL("DROP TABLE IF EXISTS `search_keys` ");
        }
    };
}
