/*
 * Static helpers for the downloader: deriving a file name from a request's URL, closing streams
 * without throwing, creating directories, and reading storage mount state and free bytes for
 * internal and external storage. Both size methods choose the pre-API-18 getters or the long
 * getters by SDK level, then multiply block size by available blocks.
 */
package com.norlelor.imageprovider.private_;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.norlelor.download.base.FileRequest;
import com.norlelor.imageprovider.util.LogUtils;

import java.io.Closeable;
import java.io.File;

public class FileTool {
    private static final String TAG = "IDownloader/FileTool";

    private FileTool() {
    }

    public static String getFileName(FileRequest request, boolean byUrl) {
        if (request == null) {
            return null;
        }
        // byUrl chooses between getUrl and getRemoveUrl as the source of the name.
        String fileName = getFileNameFromUrl(byUrl ? request.getUrl() : request.getRemoveUrl());
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, ">>>>> getFileNameFromRequest() returns " + fileName);
        }
        return fileName;
    }

    public static String getFileNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String fileName = null;
        // The name is everything after the last slash: "a/b/c.png?v=1" gives "c.png?v=1", while
        // "a/b/" (slash is last) and "abc" (no slash) both give null.
        int idx = url.lastIndexOf('/');
        int l = url.length();
        if (idx >= 0 && idx + 1 < url.length()) {
            fileName = url.substring(idx + 1, l);
        }
        return fileName;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isExternalStorageMounted() {
        return "mounted".equals(Environment.getExternalStorageState());
    }

    public static void ensureDirectory(String directory) {
        File diriectFile = new File(directory);
        if (!diriectFile.exists()) {
            // mkdirs also creates missing parents; its result is not checked.
            diriectFile.mkdirs();
        }
    }
	 public static boolean isExternalStorageMountedSafe(){
        boolean isMounted = false;
        try {
            isMounted = android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return isMounted;
    }
	
    public static long getInternalAvailableSize() {
        File path = Environment.getDataDirectory();
        StatFs fs = new StatFs(path.getAbsolutePath());
        long blockSize, blockCount;
        if (android.os.Build.VERSION.SDK_INT < 18) {
            blockSize = fs.getBlockSize();
            blockCount = fs.getAvailableBlocks();
        } else {
            blockSize = fs.getBlockSizeLong();
            blockCount = fs.getAvailableBlocksLong();
        }
        // Both factors are long, so 4096-byte blocks times 1,000,000 available blocks gives
        // 4,096,000,000 without int overflow.
        return blockSize * blockCount;
    }
	
	 public static long getSdCardAvailableSize() {
        // -1 signals that external storage is unmounted or its directory is missing.
        long sdCardSize = -1L;
        if (!isExternalStorageMountedSafe()) {
            return sdCardSize;
        }
        File sdcardDir = android.os.Environment.getExternalStorageDirectory();
        if (sdcardDir == null || !sdcardDir.exists()){
            return sdCardSize;
        }
        // on failure the block size read so far (or -1) is returned
        try {
            StatFs sf = new StatFs(sdcardDir.getPath());
            long availCount = 0L;
            if (android.os.Build.VERSION.SDK_INT < 18) {
                sdCardSize = sf.getBlockSize();
                availCount = sf.getAvailableBlocks();
            } else {
                sdCardSize = sf.getBlockSizeLong();
                availCount = sf.getAvailableBlocksLong();
            }
            // Reached only if StatFs and both getters succeed; the result is free bytes, e.g. 4096
            // times 250,000 blocks gives 1,024,000,000.
            return sdCardSize * availCount;
        } catch (Exception e) {
            LogUtils.e(TAG, "getSDCardSpareQuantity exception ", e);
        } catch (Throwable t) {
            // errors are swallowed without logging
        }
        return sdCardSize;
    }
}
