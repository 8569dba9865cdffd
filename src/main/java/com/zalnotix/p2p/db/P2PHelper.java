/*
 * Opens p2p.db, which holds one table, params_table, through a single shared helper and one
 * reference-counted writable handle. getWriteDatabase raises the count and opens the database for
 * the first caller; closeWriteDatabase lowers it and closes the handle when it reaches zero. Every
 * get must therefore be paired with exactly one close. Raising the schema version drops the table
 * and its rows.
 */
package com.zalnotix.p2p.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lordara.base.utils.LogUtils;
import com.lordara.base.utils.StorageUtils;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Session Database for p2p
 * <p>
 * ( Only one table need saved, "params_table". )
 */
public class P2PHelper extends SQLiteOpenHelper {

    private static final int dbVersion = 2;

    private static final String db = "p2p.db";

    private SQLiteDatabase mWriteDatabase;

    private AtomicInteger mOpenCounter = new AtomicInteger();

    private static final AtomicReference<P2PHelper> arHelper = new AtomicReference<>();

    private Context mContext;

    private P2PHelper(Context context) {
        super(context, db, null, dbVersion);
        this.mContext = context;
    }

    /**
     * Lock-free lazy singleton: racing threads may each build a helper, but compareAndSet lets
     * only one be stored, and every caller gets that one. The context of the winning call is kept,
     * and later contexts are ignored.
     */
    public static P2PHelper instance(Context mContext) {
        for (; ; ) {
            P2PHelper helper = arHelper.get();
            if (helper != null) {
                return helper;
            }
            helper = new P2PHelper(mContext);
            if (arHelper.compareAndSet(null, helper)) {
                return helper;
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL("create table  if not exists params_table ("
                    + "_id integer primary key autoincrement,"
                    + "fileId varchar," //该分享文件的HASH值
                    + "trackIp varchar," //tracker服务器的IP地址
                    + "trackId integer," // tracker服务器的ID
                    + "trackPort integer," // tracker服务器的端口
                    + "path varchar," // 下载文件路径
                    + "noData integer,"
                    + "shareTime integer," // 下载文件分享的时间(单位是s)
                    + "size bigInteger," // 下载文件大小
                    + "timeout integer)" // 连接超时时间
            );
        } catch (Exception e) {
            // Errors are only printed, so a failed create leaves no table and nothing reports it
            // to callers.
            e.printStackTrace();
        }

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            String sql1 = "drop table if exists params_table;";

            db.execSQL(sql1);

            onCreate(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized SQLiteDatabase getWriteDatabase() {
        try {
            //计数器计数
            if (mOpenCounter.incrementAndGet() == 1) {
                // Opening new mWriteDatabase
                mWriteDatabase = null;
                long free = StorageUtils.getAvailableBytes(mContext.getFilesDir().getAbsolutePath());
                // 32768 bytes is 32 KiB. With less free space nothing is opened, and null is
                // returned.
                long minStourage = 32768L;
                LogUtils.d("P2PManager", "getWriteDatabase : free = " + free + " minStourage = " + minStourage);
                // The counter is raised even when null is returned, so callers still pair this
                // call with closeWriteDatabase.
                if (free >= minStourage) {
                    /*只有会调用该方法的时候才会创建数据库*/
                    mWriteDatabase = getWritableDatabase();
                    // Write-ahead logging lets reads proceed while a write is in progress.
                    mWriteDatabase.enableWriteAheadLogging();//启用预写日志
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mWriteDatabase;
    }


    public synchronized void closeWriteDatabase() {
        try {
            // The handle closes only when the count drops to zero, so it stays open while any
            // paired caller still holds it.
            if (mOpenCounter.decrementAndGet() == 0) {
                // Closing mWriteDatabase
                mWriteDatabase.close();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

}
