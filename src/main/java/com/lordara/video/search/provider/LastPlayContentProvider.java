/*
 * Serves the current user's most recent playback record to callers of this content provider.
 * onCreate gets the RecordDao from the WaDatabase singleton, and query uses it with the full login
 * phone from UserSession to build a single-row MatrixCursor laid out by PROJECTION. insert, delete
 * and update write nothing; they only log a warning and return null or 0. getType returns one
 * fixed item MIME type.
 */
package com.lordara.video.search.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import com.lordara.base.debug.logger.L;
import com.lordara.video.search.database.WaDatabase;
import com.lordara.video.search.database.bean.RecordBean;
import com.lordara.video.search.database.dao.RecordDao;
import com.lordara.video.search.repository.UserSession;

import java.util.List;

public class LastPlayContentProvider extends ContentProvider {

    private static final String TAG = "#LastPlayProvider";
    /**
     * Column order must match the row built in query, so videoId holds getEpId, videoName
     * getEpName, videoDuration getDuration and videoPosition getPosition.
     */
    private static final String[] PROJECTION = {"programId", "programName", "videoId", "videoName", "videoDuration", "videoPosition", "typeId"};
    /**
     * Assigned in onCreate, so query depends on onCreate having run first.
     */
    private RecordDao recordDao;

    @Override
    public boolean onCreate() {
        recordDao = WaDatabase.getInstance().videoDao();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        L.d(TAG, "请求数据, uri=" + uri);
        // Only this authority returns data; the path, projection, selection and sortOrder are
        // ignored. Any other authority, an empty or null list, or a null first entry ends at the
        // warning below.
        if ("com.cybenia.tv.lite.provider.video.records".equals(uri.getAuthority())) {
            // Passes 1 as the count argument and reads only the first entry of the result.
            List<RecordBean> list = recordDao.findRecent(UserSession.getLoginPhoneWhole(), 1);
            if (list != null && !list.isEmpty()) {
                RecordBean record = list.get(0);
                if (record != null) {
                    L.i(TAG, "返回上次观看记录 " + record);
                    MatrixCursor cursor = new MatrixCursor(PROJECTION);
                    cursor.addRow(new Object[] {record.getProgramId(), record.getProgramName(), record.getEpId(),
                        record.getEpName(), record.getDuration(), record.getPosition(), record.getTypeId()});
                    return cursor;
                }
            }
        }
        L.w(TAG, "无上次观看记录数据");
        // Callers get null, not an empty cursor, when there is no record.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Log.w(TAG, "暂不支持insert数据 " + uri);
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Log.w(TAG, "暂不支持delete数据 " + uri);
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Log.w(TAG, "暂不支持update数据 " + uri);
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // The same type is returned for every uri.
        return "vnd.android.cursor.item/vnc.video.record";
    }
}
