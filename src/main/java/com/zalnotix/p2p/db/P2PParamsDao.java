/*
 * Reads and writes P2PParams rows in the params_table SQLite table by fileId, through the shared
 * helper's write database. Each public method opens the write database, runs one statement and
 * closes it again in a finally block, so no connection stays open between calls. When the helper
 * gives no database, add returns -1, delete returns 0, update returns false and the queries return
 * an empty list or null.
 */
package com.zalnotix.p2p.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalnotix.p2p.P2PParams;

import java.util.ArrayList;
import java.util.List;

/**
 * params_table 的增删改查，一个 fileId 一条记录
 */
public class P2PParamsDao {

    private static final String TABLE = "params_table";
    private final P2PHelper mHelper;

    public P2PParamsDao(Context context) {
        // Only the application context goes to the helper, so the instance does not depend on the
        // lifetime of the context passed in.
        mHelper = P2PHelper.instance(context.getApplicationContext());
    }

    /**
     * Runs a full query and builds the first row, so it costs a read and a close just to answer
     * yes or no.
     */
    public boolean isFileIdExist(String fileId) {
        return query(fileId) != null;
    }

    public long add(P2PParams params) {
        SQLiteDatabase db = mHelper.getWriteDatabase();
        try {
            // SQLite's insert returns the new row id or -1 when it rejects the row, so -1 means
            // either no database or a failed insert. add does not check isFileIdExist first.
            return db == null ? -1 : db.insert(TABLE, null, toValues(params));
        } finally {
            mHelper.closeWriteDatabase();
        }
    }

    public int delete(String fileId) {
        SQLiteDatabase db = mHelper.getWriteDatabase();
        try {
            return db == null ? 0 : db.delete(TABLE, "fileId = ?", new String[]{fileId});
        } finally {
            mHelper.closeWriteDatabase();
        }
    }

    /**
     * True only when at least one row with params.fileId changed. A fileId that has no row is not
     * inserted, so callers needing an upsert must call add when this is false.
     */
    public boolean update(P2PParams params) {
        SQLiteDatabase db = mHelper.getWriteDatabase();
        try {
            return db != null && db.update(TABLE, toValues(params), "fileId = ?", new String[]{params.fileId}) > 0;
        } finally {
            mHelper.closeWriteDatabase();
        }
    }

    /**
     * Returns the first row the cursor gives, or null when none matches. If several rows share a
     * fileId, the others are never returned here.
     */
    public P2PParams query(String fileId) {
        List<P2PParams> list = query("fileId = ?", new String[]{fileId});
        return list.isEmpty() ? null : list.get(0);
    }

    public List<P2PParams> queryAll() {
        return query(null, null);
    }

    /**
     * A null selection and null args read every row. Columns are found by name, so their order in
     * the table does not matter. A name missing from the table gives index -1, and the cursor read
     * then fails.
     */
    private List<P2PParams> query(String selection, String[] args) {
        List<P2PParams> list = new ArrayList<>();
        SQLiteDatabase db = mHelper.getWriteDatabase();
        Cursor cursor = null;
        try {
            if (db == null) {
                return list;
            }
            cursor = db.query(TABLE, null, selection, args, null, null, null);
            while (cursor.moveToNext()) {
                P2PParams params = new P2PParams();
                params.fileId = cursor.getString(cursor.getColumnIndex("fileId"));
                params.trackIp = cursor.getString(cursor.getColumnIndex("trackIp"));
                params.trackId = cursor.getInt(cursor.getColumnIndex("trackId"));
                params.trackPort = cursor.getInt(cursor.getColumnIndex("trackPort"));
                params.path = cursor.getString(cursor.getColumnIndex("path"));
                params.noData = cursor.getInt(cursor.getColumnIndex("noData"));
                params.shareTime = cursor.getInt(cursor.getColumnIndex("shareTime"));
                params.size = cursor.getLong(cursor.getColumnIndex("size"));
                params.timeout = cursor.getInt(cursor.getColumnIndex("timeout"));
                list.add(params);
            }
        } finally {
            // The cursor is closed before the helper closes the database, so no open cursor is
            // left on it.
            if (cursor != null) {
                cursor.close();
            }
            mHelper.closeWriteDatabase();
        }
        return list;
    }

    /**
     * These column names must match the ones query reads. fileId is written too, so update
     * rewrites the key with the value it matched on.
     */
    private ContentValues toValues(P2PParams params) {
        ContentValues values = new ContentValues();
        values.put("fileId", params.fileId);
        values.put("trackIp", params.trackIp);
        values.put("trackId", params.trackId);
        values.put("trackPort", params.trackPort);
        values.put("path", params.path);
        values.put("noData", params.noData);
        values.put("shareTime", params.shareTime);
        values.put("size", params.size);
        values.put("timeout", params.timeout);
        return values;
    }
}
