/*
 * Owns one SQLite connection to search.db for the whole process, plus the schema behind it, which
 * the DAO subclasses reach through execSql, query and the column readers. getDatabase opens the
 * file lazily through the inner helper. The helper's onCreate runs createSql in order, and its
 * onUpgrade either steps an existing schema forward from version 10 or rebuilds anything older.
 * The connection lives in a static field, so every subclass instance shares it and reopens it if
 * it was closed.
 */
package com.lordara.video.search.database.d;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.lordara.video.search.MainApplication;

/**
 * 数据库父类
 */

public abstract class BaseDatabase<T>{
    //创建表
    private static final String[] createSql = {
            "create table if not exists history(id INTEGER PRIMARY KEY," +//id
                    "name TEXT," + //标题
                    "thumb TEXT," + //缩略图
                    "type TEXT," + //节目类型
                    "appId INTEGER," + //应用id
                    "appName TEXT," + //应用名称
                    "time DATETIME not null default (datetime('now','localtime'))," + //观看时间
                    "skipid TEXT)",// 跳转方式
            "create table if not exists collection(id INTEGER PRIMARY KEY," +
                    "name TEXT,thumb TEXT," +
                    "time DATETIME not null default (datetime('now','localtime'))," +
                    "type TEXT)",
            "create table if not exists recommend(pos INTEGER PRIMARY KEY AUTOINCREMENT," + //视频的位置
                    "id INTEGER," + //id
                    "name TEXT," + //标题
                    "desc TEXT," + //描述
                    "important BOOLEAN," + //是否是首位推荐
                    "thumb TEXT," + //缩略图
                    "pictures TEXT," + //人物剧照
                    "titleX INTEGER," + //预览图位置
                    "titleY INTEGER," + //预览图位置
                    "titleWidth INTEGER," + //预览图位置
                    "titleHeight INTEGER," + //预览图位置
                    "titlePic TEXT," + //预览图
                    "appId INTEGER," + //应用id
                    "appName TEXT,"+ //应用名称
                    "skipid TEXT,"+ //跳转方式
                    "src INTEGER," + //视频来源类型
                    "category TEXT," +
                    "area TEXT," +
                    "years TEXT," +
                    "type TEXT)",
            "create table if not exists source(pos INTEGER PRIMARY KEY AUTOINCREMENT," + //位置
                    "id INTEGER," + //id
                    "name TEXT," + //名字
                    "packName TEXT," + //包名
                    "icon TEXT," + //图标
                    "versionCode TEXT," + //版本号
                    "versionName TEXT," + //版本名字
                    "url TEXT," + //下载地址
                    "force BOOLEAN," + //强制标志
                    "fileSize TEXT)",//文件大小
            "create table if not exists dislike(pos INTEGER PRIMARY KEY AUTOINCREMENT," + //位置
                    "id TEXT)",
            "create table if not exists record(id INTEGER PRIMARY KEY," + //id
                    "name TEXT," + //标题
                    "thumb TEXT," + //缩略图
                    "type TEXT," + //节目类型
                    "time DATETIME not null default (datetime('now','localtime')))", //观看时间
            "create table if not exists subject_collection(id INTEGER PRIMARY KEY," + //id
                    "name TEXT," + //名称
                    "thumb TEXT," + //缩略图
                    "time DATETIME not null default (datetime('now','localtime')))", //收藏时间
            "ALTER TABLE subject_collection ADD type TEXT",
            "create table if not exists search_history(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "videoId INTEGER," +  //videoId id
            "name TEXT," +  //视频名称
            "thumb TEXT," +
            "time DATETIME not null default (datetime('now','localtime'))," +     //搜索时间
            "type TEXT)"    //视频分类
    };

    //删除表
    private static final String[] dropSql = {
            "drop table if exists record",
            "drop table if exists history",
            "drop table if exists collection",
            "drop table if exists recommend",
            "drop table if exists source",
            "drop table if exists dislike",
            "drop table if exists subject_collection",
            "drop table if exists search_history"
    };

    // 数据库版本号，修改版本后添加升级方案
    private int version = 16;

    /**
     * Static so every DAO instance uses the same connection; it is read and replaced only under
     * the class lock in getDatabase.
     */
    private static SQLiteDatabase sharedDatabase;

    /**
     * The null/closed check and the assignment run under the class lock, so two threads cannot
     * open the file at once. A closed connection is replaced, not reused.
     */
    public SQLiteDatabase getDatabase() {
        synchronized (BaseDatabase.class) {
            if (sharedDatabase == null || !sharedDatabase.isOpen()) {
                // getWritableDatabase is the call that makes the helper run onCreate on a fresh
                // file or onUpgrade on an older stored version.
                sharedDatabase = new DatabaseHelper(MainApplication.getContext(), "search.db").getWritableDatabase();
            }
            return sharedDatabase;
        }
    }

    /**
     * Runs on the calling thread; the subclasses call it from the application executor for their
     * deletes.
     */
    protected void execSql(String sql){
        getDatabase().execSQL(sql);
    }

    /**
     * Returns an open cursor that the caller must close. No selection arguments are bound, so any
     * values must already be in the SQL text.
     */
    protected Cursor query(String sql){
        return getDatabase().rawQuery(sql,null);
    }

    /**
     * Both null and empty text come back as "", so callers never get null for a string column.
     */
    protected String getStringColumn(Cursor cursor,String column){
        String value = cursor.getString(cursor.getColumnIndex(column));
        value = TextUtils.isEmpty(value) ? "" : value;
        return value;
    }

    /**
     * Relies on SQLite's own conversion, which is how the DAOs read the TEXT column type as a
     * number, so a stored "3" reads as 3.
     */
    protected int getIntColumn(Cursor cursor,String column) {
        return cursor.getInt(cursor.getColumnIndex(column));

    }


    /**
     * An inner, non-static class so its constructor can pass the outer version field to
     * SQLiteOpenHelper.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context, String name) {
            super(context, name, null, version);
        }

        /**
         * Runs createSql in array order. The ALTER that adds type to subject_collection works only
         * because that table's create statement comes earlier in the same array.
         */
        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            for (String createTable : createSql) {
                sqLiteDatabase.execSQL(createTable);
            }
        }

        /**
         * The cases have no break, so execution starts at the stored version and falls through
         * every later case. For example, from 13 it creates subject_collection, adds its type
         * column, then creates search_history, reaching the version-16 layout. Versions below 10
         * match no case and are handled after the switch.
         */
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            switch (oldVersion) {
                case 10:
                    sqLiteDatabase.execSQL("create table if not exists record(id INTEGER PRIMARY KEY," + //id
                            "name TEXT," + //标题
                            "thumb TEXT," + //缩略图
                            "type TEXT," + //节目类型
                            "time DATETIME not null default (datetime('now','localtime')))"); //观看时间
                case 11:
                    // From 11 onward, each step assumes the recommend table already exists in the
                    // stored schema, and each ALTER adds one column.
                    sqLiteDatabase.execSQL("ALTER TABLE recommend ADD src INTEGER");
                case 12:
                    sqLiteDatabase.execSQL("ALTER TABLE recommend ADD category TEXT");
                    sqLiteDatabase.execSQL("ALTER TABLE recommend ADD area TEXT");
                    sqLiteDatabase.execSQL("ALTER TABLE recommend ADD years TEXT");
                    sqLiteDatabase.execSQL("ALTER TABLE recommend ADD type TEXT");
                case 13:
                    sqLiteDatabase.execSQL("create table if not exists subject_collection(id INTEGER PRIMARY KEY," + //id
                            "name TEXT," + //名称
                            "thumb TEXT," + //缩略图
                            "time DATETIME not null default (datetime('now','localtime')))"); //收藏时间
                case 14:
                    sqLiteDatabase.execSQL("ALTER TABLE subject_collection ADD type TEXT");
                case 15:
                    sqLiteDatabase.execSQL("create table if not exists search_history(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "videoId INTEGER," +  //videoId id
                            "name TEXT," +  //视频名称
                            "thumb TEXT," +   //图片
                            "time DATETIME not null default (datetime('now','localtime'))," +     //搜索时间
                            "type TEXT)");    //视频分类
                // 16 is the current version, so no schema step remains.
                case 16:
                    break;
            }
            // Anything older than 10 loses its data. Every table is dropped first so that
            // onCreate's unconditional ALTER runs against a freshly created subject_collection,
            // not one that already has a type column.
            if (oldVersion < 10) {
                for (String dropTable : dropSql) {
                    sqLiteDatabase.execSQL(dropTable);
                }
                onCreate(sqLiteDatabase);
            }
        }
    }
}
