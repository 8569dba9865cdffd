/*
 * Manages where update files are stored: a "zalnotix/update/" folder under either the app's
 * internal cache directory or its external cache directory. createCachePath picks the first root
 * with enough free space, internal first, and creates the folder. ifUpdateDownloaded searches both
 * roots, external first, for a ".vtd" file whose MD5 matches the update, and deleteAllExcept
 * clears the other files from that folder. The size and writability helpers report on the same two
 * roots for diagnostic events.
 */
package com.lordara.base.version.utils;

import android.content.Context;

import com.lordara.base.utils.FileUtils;
import com.lordara.base.utils.MD5Utils;
import com.lordara.base.utils.StorageUtils;
import com.lordara.base.utils.StringUtils;
import com.lordara.base.version.bean.AppVInfo;

import java.io.File;

/**
 * 路径
 */

public class PathUtils {

    private static final String TAG = "PathUtils";

    private static final String UPDATE_DIR_NAME = "update";

    /**
     * Separators on both sides let root + ZALNOTIX_DIR + name join with exactly one separator
     * between parts.
     */
    private static final String ZALNOTIX_DIR = File.separator + "zalnotix" + File.separator;

    private PathUtils() {
        /* cannot be instantiated */
    }

    /**
     * 返回文件夹path下的所有文件（夹）。
     */
    public static File[] getDirFiles(Context context, String path) {
        // context is not used. A missing path and a null listFiles result (not a directory, or an
        // I/O error) both give an empty array, so callers can loop without a null check.
        File file = new File(path);
        if (!file.exists()) {
            return new File[0];
        }

        File[] listFiles = file.listFiles();
        if (listFiles == null) {
            return new File[0];
        }
        return listFiles;
    }

    /**
     * 创建升级文件下载目录
     *
     * @param context
     * @param cachePath
     * @param requestSize
     * @return
     */
    public static String createCachePath(Context context, String cachePath, long requestSize) {
        // Returns null when no cache directory has requestSize bytes free. Otherwise the path ends
        // with a separator, e.g. "<cacheDir>/zalnotix/update/".
        String downloadPath = getDownloadPath(context, requestSize);
        if (downloadPath == null) {
            return null;
        }
        cachePath = downloadPath + ZALNOTIX_DIR + cachePath + File.separator;
        FileUtils.createFolder(cachePath, false);
        return cachePath;
    }

    /**
     * 创建升级文件下载目录（默认，至少需要 50MB）
     *
     * @param context
     * @return
     */
    public static String createCachePath(Context context) {
        // 52428800 bytes = 50 × 1024 × 1024, i.e. 50 MB.
        return createCachePath(context, UPDATE_DIR_NAME, 52428800L);
    }

    /**
     * 获取下载路径（优先内部缓存目录，其次SDCARD）
     *
     * @param context
     * @param minSpace
     * @return
     */
    private static String getDownloadPath(Context context, long minSpace) {
        // The external cache directory is a candidate only when StorageUtils reports the sdcard
        // usable, and getExternalCacheDir may still return null. Internal cache comes first in the
        // array, so external storage is used only when internal lacks minSpace.
        File dir = !StorageUtils.isSdcardCanUse() ? null : context.getExternalCacheDir();
        File[] dirs = new File[]{context.getCacheDir(), dir};
        for (File cacheDir : dirs) {
            if (cacheDir != null && StorageUtils.hasEnoughStorage(cacheDir.getAbsolutePath(), minSpace)) {
                return cacheDir.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * 通过md5判断文件是否已下载
     *
     * @param context
     * @param update
     * @return
     */
    public static File ifUpdateDownloaded(Context context, AppVInfo update) {
        File dir = context.getExternalCacheDir();
        File data = context.getCacheDir();
        for (File cacheDir : new File[]{dir, data}) {
            if (cacheDir == null) continue;
            // Same "<root>/zalnotix/update/" layout that createCachePath(context) creates, so
            // files downloaded there are found here.
            String cachePath = cacheDir + ZALNOTIX_DIR + UPDATE_DIR_NAME + File.separator;
            File dirFile = new File(cachePath);
            File[] files = dirFile.listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                // Only names ending in ".vtd" are hashed; the first match wins, and null comes
                // back when neither root holds a match.
                if (file.getName().endsWith(".vtd")
                        && MD5Utils.checkFileMD5(file.getAbsolutePath(), update.md5)) {
                    return file;
                }

            }
        }
        return null;
    }

    /**
     * 删除目录中除 keep 外的所有文件
     *
     * @param keep
     */
    public static void deleteAllExcept(File keep) {
        // The key is the name up to its first dot: "abc123.vtd" gives "abc123". A name starting
        // with a dot, such as ".vtd", gives an empty key, which the blank check in the overload
        // turns into a no-op.
        deleteAllExcept(keep.getParent(), keep.getName().split("\\.")[0]);
    }

    /**
     * 删除目录下的所有文件（除 uniqueName）
     *
     * @param dirPath
     * @param uniqueName 一般为 MD5 值，不能为 null
     */
    public static void deleteAllExcept(String dirPath, String uniqueName) {
        if (StringUtils.isBlank(uniqueName)) {
            return;
        }
        File dir = new File(dirPath);
        if (!dir.isDirectory() || !dir.canWrite()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                String absolutePath = file.getAbsolutePath();
                // Substring match on the whole absolute path: with key "abc", both
                // "update/abc.vtd" and "update/abc.vtd.tmp" are kept, and if the directory path
                // itself contains the key, nothing is deleted.
                if (!absolutePath.contains(uniqueName)) {
                    FileUtils.deleteFile(absolutePath);
                }
            }
        }
    }

    /**
     * 获取 SDCARD 空闲大小(KB)
     *
     * @param context
     * @return
     */
    public static int getSdcardFreeSize(Context context) {
        File dir = context.getExternalCacheDir();
        return getFreeSizeInKB(dir);
    }

    /**
     * 获取 cache 空闲大小(KB)
     *
     * @param context
     * @return
     */
    public static int getDataFreeSize(Context context) {
        File dir = context.getCacheDir();
        return getFreeSizeInKB(dir);
    }

    /**
     * 获取剩余空间大小（KB）
     *
     * @param file
     * @return
     */
    private static int getFreeSizeInKB(File file) {
        int availableBytes = 0;
        if (null == file) {
            return 0;
        }
        // Bytes are divided by 1024 before the cast: 52428800 bytes becomes 51200 KB. An int
        // covers up to about 2 TB expressed in KB.
        availableBytes = (int) (StorageUtils.getAvailableBytes(file.getAbsolutePath()) / 1024);
        return availableBytes;
    }

    /**
     * 判断SDCARD是否可写
     *
     * @param context
     * @return
     */
    public static boolean isSdcardCanWrite(Context context) {
        File dir = context.getExternalCacheDir();
        return FileUtils.isCanWrite(dir);
    }

    /**
     * 判断内部存储是否可写
     *
     * @param context
     * @return
     */
    public static boolean isDataCanWrite(Context context) {
        File dir = context.getCacheDir();
        return FileUtils.isCanWrite(dir);
    }
}
