/*
 * Implements AppItemDao with SQL against app_cache on the RoomDatabase passed in. Each write runs
 * one statement in a transaction that commits only when setTransactionSuccessful is reached. The
 * two delete statements are borrowed with acquire and returned with release in their finally
 * blocks. Reads map each cursor row back into a new AppItem, column by column.
 */
package com.lordara.video.search.database.app;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class AppItemDaoImpl implements AppItemDao {
    private final RoomDatabase __db;
    /**
     * Binds one AppItem into the nine-placeholder INSERT OR REPLACE statement, for both single and
     * list inserts.
     */
    private final EntityInsertionAdapter<AppItem> __insertionAdapterOfAppItem;
    /**
     * Shared prepared DELETE keyed on packageName; whatever is acquired must be released so the
     * statement can be reused.
     */
    private final SharedSQLiteStatement __deletionAdapterOfAppItem;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public AppItemDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAppItem = new EntityInsertionAdapter<AppItem>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, AppItem value) {
                stmt.bindLong(1, value.getType());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getPackageName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPackageName());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUrl());
                }
                if (value.getMd5() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getMd5());
                }
                if (value.getIcon() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getIcon());
                }
                stmt.bindLong(7, value.getVersion());
                // The boolean is stored as 1 or 0, matching the nonzero test in getAll.
                stmt.bindLong(8, value.isPreDownload() ? 1 : 0);
                if (value.getImgTag() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getImgTag());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE turns an insert for an existing packageName into replacing that row:
                // inserting a newer version of a cached package overwrites the old entry instead
                // of failing.
                return "INSERT OR REPLACE INTO `app_cache`(`type`,`name`,`packageName`,`url`,`md5`,`icon`,`version`,`isPreDownload`,`imgTag`) VALUES (?,?,?,?,?,?,?,?,?)";
            }
        };
        this.__deletionAdapterOfAppItem = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM app_cache WHERE packageName=?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM app_cache";
            }
        };
    }

    @Override
    public void insert(AppItem appItem) {
        __db.beginTransaction();
        try {
            // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls
            // the insert back.
            __insertionAdapterOfAppItem.insert(appItem);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAll(List<AppItem> appItems) {
        __db.beginTransaction();
        try {
            // The whole list is written in one transaction, so one failing item undoes all of
            // them.
            __insertionAdapterOfAppItem.insert(appItems);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteByPackageName(String packageName) {
        // Acquired before the transaction and released in finally, so the shared statement comes
        // back even when the delete fails.
        final SupportSQLiteStatement _stmt = __deletionAdapterOfAppItem.acquire();
        __db.beginTransaction();
        try {
            // A null name binds NULL, and packageName=NULL matches no row in SQL, so nothing is
            // deleted.
            if (packageName == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, packageName);
            }
            // Removes at most one row, because packageName is the table's primary key.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __deletionAdapterOfAppItem.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Empties app_cache but leaves the table itself.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<AppItem> getAll() {
        final String _sql = "SELECT * FROM app_cache";
        // The query has no bind arguments, so it is acquired with zero and released in finally
        // along with the cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column indexes are resolved once before the loop, and a missing column throws
            // instead of reading the wrong field.
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfMd5 = _cursor.getColumnIndexOrThrow("md5");
            final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            final int _cursorIndexOfIsPreDownload = _cursor.getColumnIndexOrThrow("isPreDownload");
            final int _cursorIndexOfImgTag = _cursor.getColumnIndexOrThrow("imgTag");
            // Sized from the cursor's row count; an empty table yields an empty list, not null.
            final List<AppItem> _result = new ArrayList<AppItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AppItem _item;
                _item = new AppItem();
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpPackageName;
                _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                _item.setPackageName(_tmpPackageName);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _item.setUrl(_tmpUrl);
                final String _tmpMd5;
                _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                _item.setMd5(_tmpMd5);
                final String _tmpIcon;
                _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                _item.setIcon(_tmpIcon);
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                _item.setVersion(_tmpVersion);
                final boolean _tmpIsPreDownload;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsPreDownload);
                // Any nonzero stored value reads back as true.
                _tmpIsPreDownload = _tmp != 0;
                _item.setPreDownload(_tmpIsPreDownload);
                final String _tmpImgTag;
                _tmpImgTag = _cursor.getString(_cursorIndexOfImgTag);
                _item.setImgTag(_tmpImgTag);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
