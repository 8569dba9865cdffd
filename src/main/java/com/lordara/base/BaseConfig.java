/*
 * Frees space in the app's download folders on external storage and in the cache dir.
 * clearDownloadDir picks each root and its current and old download dir and calls clearDir for
 * each pair. clearDir deletes only when the volume is nearly full and downloads take a large share
 * of it. It then sorts regular files into .vtd and other lists and runs two deletion passes, the
 * second relying on the name lists built by the first.
 */
package com.lordara.base;

import android.app.Application;
import android.text.TextUtils;

import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.FileUtils;
import com.lordara.base.utils.StorageUtils;
import com.lordara.base.version.utils.PathUtils;
import com.zalnotix.base.download.util.Creator;
import com.zalnotix.p2p.util.P2PFileUtils;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 配置，设置一些基本的配置信息
 */

public class BaseConfig {

    public static class VERSION {
        /**
         * SDK_INT is SDK with the dots removed, 1.06.84 giving 10684, an integer form that can be
         * compared numerically.
         */
        public static final String SDK = "1.06.84";
        public static final int SDK_INT = 10684;

    }

    /**
     * External dirs are processed only when the SD path is non-empty, while the two internal dirs
     * are always processed; each of the four clearDir calls decides on its own whether anything is
     * deleted.
     */
    public static void clearDownloadDir(Application application) {
        L.d("ClearDirDownload",
                "--------------------------- Clearing Download Dir -------------------------------------------");
        // 判断外部存储是否可用
        String sdPath = StorageUtils.getSDPath();
        L.d("ClearDirDownload",
                "---------------------------*** Clear SD ***-------------------------------------------");
        if (!TextUtils.isEmpty(sdPath)) {
            String externalDownloadDir = Creator.getExternalDownloadDir();
            clearDir(application, sdPath, externalDownloadDir);

            String externalOldDownloadDir = Creator.getExternalOldDownloadDir();
            clearDir(application, sdPath, externalOldDownloadDir);
        } else {
            L.e("ClearDirDownload", " SD 不可用");
        }

        L.d("ClearDirDownload",
                "---------------------------*** Clear DATA ***-------------------------------------------");
        // The cache dir serves only as the root whose volume is measured; the dirs actually
        // cleared come from Creator.
        String dataPath = application.getCacheDir().getAbsolutePath();
        String internalDownloadDir = Creator.getInternalDownloadDir(application.getApplicationContext());
        clearDir(application, dataPath, internalDownloadDir);

        String internalOldDownloadDir = Creator.getInternalOldDownloadDir(application.getApplicationContext());
        clearDir(application, dataPath, internalOldDownloadDir);
        L.d("ClearDirDownload",
                "---------------------------*** END ***-------------------------------------------");
    }

    public static void clearDir(Application application, String downloadRootDir, String downloadDir) {
        // An empty or missing dir ends the call before any space is measured or any file is
        // listed.
        if (TextUtils.isEmpty(downloadDir)) {
            return;
        }
        if (!FileUtils.isExist(downloadDir)) {
            return;
        }
        L.d("ClearDir", "downloadRootDir : " + downloadRootDir + "\n downloadDir : " + downloadDir);
        File sd = new File(downloadRootDir);
        // getTotalSpace is the size of the whole volume holding the root, not of the download
        // folder.
        long totalSize = sd.getTotalSpace();
        long availableSize = StorageUtils.getAvailableBytes(downloadRootDir);
        long downloadUsageSize = StorageUtils.getFolderSize(new File(downloadDir));
        // 是否能清理
        boolean canClear = availableSize <= (200 * 1024 * 1024) && downloadUsageSize >= totalSize / 10;
        if (L.isOpenLog()) {
            L.i("ClearDir", "download dir is " + downloadDir);
            L.i("ClearDir", "sd total space is " + totalSize);
            L.i("ClearDir", "sd available space is " + availableSize);
            L.i("ClearDir", "download dir usage space is " + downloadUsageSize);
            L.i("ClearDir", "can clear download dir " + canClear);
        }

        // Clearing needs both conditions: free space of at most 200 MiB (209,715,200 bytes) and a
        // download folder holding at least a tenth of the volume. For example, a 32 GiB volume
        // with 150 MiB free has a threshold of about 3.2 GiB, so a 4 GiB folder qualifies but a 3
        // GiB one does not.
        if (canClear) {
            CopyOnWriteArrayList<File> vtdFiles = new CopyOnWriteArrayList<>();

            CopyOnWriteArrayList<File> otherFiles = new CopyOnWriteArrayList<>();

            // Directories returned here are skipped. A regular file goes to the .vtd list when its
            // absolute path contains .vtd anywhere, and to the other list otherwise.
            for (File file : PathUtils.getDirFiles(application, downloadDir)) {
                if (file == null || !file.exists()) {
                    continue;
                }
                if (!file.isDirectory()) {
                    String absolutePath = file.getAbsolutePath();
                    if (absolutePath.contains(".vtd")) {
                        vtdFiles.add(file);
                    } else {
                        otherFiles.add(file);
                    }
                }
            }
            CopyOnWriteArrayList<String> outtimeFileNames = new CopyOnWriteArrayList<>();
            CopyOnWriteArrayList<String> keepFileNames = new CopyOnWriteArrayList<>();

            // One timestamp serves both passes, so every file is aged against the same instant.
            long currentTime = System.currentTimeMillis();
            for (File file : otherFiles) {
                if (file == null || !file.exists()) {
                    continue;
                }
                String name = file.getName();
                // 2,592,000,000 ms is 30 days (30 × 86,400,000).
                boolean isOuttime = (currentTime - file.lastModified()) >= 2592000000L;
                if (isOuttime) {
                    // Names are stored without duplicates so the .vtd pass can look them up.
                    if (!outtimeFileNames.contains(name)) {
                        outtimeFileNames.add(name);
                    }
                    P2PFileUtils.INSTANCE.deleteFile(file.getAbsolutePath());
                    L.e("ClearDir", "delete outtime file " + name);
                } else {
                    if (!keepFileNames.contains(name)) {
                        keepFileNames.add(name);
                    }
                }
            }

            // Runs after the first pass because it depends on both name lists; matching is by
            // exact getName() equality.
            for (File file : vtdFiles) {
                if (file == null || !file.exists()) {
                    continue;
                }
                String name = file.getName();
                if (outtimeFileNames.contains(name)) {
                    //同名的非.vtd文件已超时删除，则一并删除该.vtd文件
                    P2PFileUtils.INSTANCE.deleteFile(file.getAbsolutePath());
                    L.e("ClearDir", "delete outtime file " + name);
                } else if (!keepFileNames.contains(name)) {
                    //不在保留文件列表中的vtd文件，若修改时间超过30天，则删除。
                    boolean isOuttime = (currentTime - file.lastModified()) >= 2592000000L;
                    if (isOuttime) {
                        P2PFileUtils.INSTANCE.deleteFile(file.getAbsolutePath());
                        L.e("ClearDir", "delete outtime file " + name);
                    }
                }
            }
            // Empties the four local lists before returning.
            clearTempList(vtdFiles, otherFiles, outtimeFileNames, keepFileNames);
        }
    }

    private static void clearTempList(CopyOnWriteArrayList<File> vtdFiles, CopyOnWriteArrayList<File> otherFiles, CopyOnWriteArrayList<String> outtimeFileNames, CopyOnWriteArrayList<String> keepFileNames) {
        outtimeFileNames.clear();
        keepFileNames.clear();
        vtdFiles.clear();
        otherFiles.clear();
    }
}
