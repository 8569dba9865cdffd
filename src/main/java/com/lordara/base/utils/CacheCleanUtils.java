/*
 * Deletes app data: the internal cache, the external cache when storage is mounted, the databases
 * and shared_prefs folders under the app package directory, the files directory, and any extra
 * paths given. cleanApplicationData runs each of these in turn, and every directory deletion goes
 * through FileUtils.deleteDirectory.
 */
package com.lordara.base.utils;

import android.content.Context;
import android.os.Environment;

import com.lordara.base.constant.ConstSb;

import java.io.File;

public class CacheCleanUtils {
    private CacheCleanUtils(){}

    public static String getIV_1() { return ConstSb.build(8192); }

    public static void cleanInternalCache(Context context) {
        FileUtils.deleteDirectory(context.getCacheDir());
    }
    public static void cleanDatabases(Context context) {
        // File(parent, child) joins "/databases" under the package directory rather than treating
        // it as an absolute path.
        File file = new File(FileUtils.getAppPackageDir(context),
                "/databases");
        FileUtils.deleteDirectory(file);
    }
    public static void cleanSharedPreference(Context context) {
        File file = new File(FileUtils.getAppPackageDir(context),
                "/shared_prefs");
        FileUtils.deleteDirectory(file);
    }

    public static void cleanDatabaseByName(Context context, String dbName) {
        // Goes through Context.deleteDatabase, so only the named database and its companion files
        // are removed, not the whole folder.
        context.deleteDatabase(dbName);
    }
    public static void cleanFiles(Context context) {
        FileUtils.deleteDirectory(context.getFilesDir());
    }
    public static void cleanExternalCache(Context context) {
        // The external cache is skipped unless external storage is mounted, since
        // getExternalCacheDir may return null or an unreachable path otherwise.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileUtils.deleteDirectory(context.getExternalCacheDir());
        }
    }

    public static void cleanCustomCache(String filePath) {
        FileUtils.deleteDirectory(new File(filePath));
    }

    /**
     * With no extra paths, the varargs array is empty and the final loop does nothing.
     */
    public static void cleanApplicationData(Context context, String... filePaths) {
        cleanInternalCache(context);
        cleanExternalCache(context);
        cleanDatabases(context);
        cleanSharedPreference(context);
        cleanFiles(context);
        for (String filePath : filePaths) {
            cleanCustomCache(filePath);
        }
    }
}
