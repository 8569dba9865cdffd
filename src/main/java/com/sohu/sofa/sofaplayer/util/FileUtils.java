/*
 * Static file helpers for the player's disk cache, log file and asset copies, held on a one-value
 * enum. Cache work is rooted at Constants.CACHE_PATH: getCachePath names each media entry by the
 * MD5 hex of its path, checkCacheDir creates the directory, and clearCache and getCacheSize walk
 * it on an RxJava io thread and then call the listener on the Android main thread. saveLog appends
 * timestamped lines to Constants.LOG_PATH in the background, while bufferSave overwrites a file on
 * the calling thread. The recursive walkers deleteFolder and getFolderSize do the cache work.
 */
package com.sohu.sofa.sofaplayer.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.sohu.sofa.sofaplayer.listener.OnClearCacheListener;
import com.sohu.sofa.sofaplayer.listener.OnGetCacheSizeListener;
import com.valsaro.base.log.SdkLogger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public enum FileUtils {
    /**
     * copyFile is the only instance method here, so it must be reached through INSTANCE; every
     * other member is static.
     */
    INSTANCE;

    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes, which still fits in an int.
     */
    public static final int VIDEO_CACHE_LIMIT = 100 * 1024 * 1024; // 100M

    public enum Path {
        /**
         * 文件
         */
        FILE,
        /**
         * 缓存
         */
        CACHE
    }

    /**
     * Returns false for a null or empty path and true when something already exists there, even a
     * plain file; otherwise it returns the result of mkdirs, which also creates missing parents.
     */
    public static boolean createDirs(String path) {
        if (TextUtils.isEmpty(path)) return false;
        File file = new File(path);
        if (!file.exists()) return file.mkdirs();
        return true;
    }

    /**
     * For an empty path string2MD5 yields "", so the result is just the cache root followed by
     * "/".
     */
    public static String getCachePath(String path) {
        return Constants.CACHE_PATH + "/" + Utils.string2MD5(path);
    }

    /**
     * A failed directory creation is not reported to the caller.
     */
    public static void checkCacheDir() {
        if (!FileUtils.exist(Constants.CACHE_PATH)) {
            FileUtils.createDirs(Constants.CACHE_PATH);
        }
    }

    /**
     * The listener is called on the main thread once the delete finishes. deleteFolder catches its
     * own exceptions, so a partial delete still ends in onClearCacheSuccess rather than
     * onClearCacheError.
     */
    public static void clearCache(OnClearCacheListener listener) {
        // Emits the single cache path; because of subscribeOn, the doOnNext delete runs on an io
        // thread before onComplete is delivered.
        Observable.just(Constants.CACHE_PATH)
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        FileUtils.deleteFolder(new File(s));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onClearCacheError();
                    }

                    @Override
                    public void onComplete() {
                        listener.onClearCacheSuccess();
                    }
                });
    }

    /**
     * Converts the byte total to megabytes on an io thread and hands it to the listener on the
     * main thread; for example 5,242,880 bytes gives 5.0.
     */
    public static void getCacheSize(OnGetCacheSizeListener listener) {
        Observable.just(0)
                .map(new Function<Integer, Float>() {
                    @Override
                    public Float apply(Integer integer) {
                        long size = FileUtils.getCacheSize();
                        if (size == 0) return 0f;
                        return ((float) size / 1024 / 1024);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Float>() {
                    @Override
                    public void accept(Float cacheSize) {
                        listener.onGetCacheSize(cacheSize);
                    }
                });
    }

    /**
     * Returns 0 when the cache directory does not exist; if the walk throws, it returns whatever
     * total was reached before the exception.
     */
    private static long getCacheSize() {
        File file = new File(Constants.CACHE_PATH);
        long size = 0;
        try {
            if (file.exists()) size = getFolderSize(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Only the fully mounted state counts, so storage mounted read-only is reported as
     * unavailable.
     */
    public static boolean isSdcardAvaliable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Free space is available blocks times block size and must be strictly greater than sizeLow;
     * for example 1,000 blocks of 4,096 bytes give 4,096,000, which passes a 4,000,000 limit.
     * Returns false whenever external storage is not mounted.
     */
    public static boolean isAvaiableSpace(long sizeLow) {
        boolean ishasSpace = false;
        if (isSdcardAvaliable()) {
            String sdcard = Environment.getExternalStorageDirectory().getPath();
            StatFs statFs = new StatFs(sdcard);
            long blockSize = statFs.getBlockSize();
            long blocks = statFs.getAvailableBlocks();

            long availableSpare = (blocks * blockSize);
            if (availableSpare > sizeLow) {
                ishasSpace = true;
            }
        }
        return ishasSpace;
    }

    public static boolean exist(String path) {
        return new File(path).exists();
    }

    /**
     * Deletes every file under the given directory at any depth but removes no directory, not even
     * the emptied subfolders, so the tree of folders stays in place. Any exception, including a
     * null listFiles result for a non-directory, is printed and ends the walk at that level.
     */
    public static void deleteFolder(File file) {
        try {
            File[] childFile = file.listFiles();
            for (int i = 0; i < childFile.length; i++) {
                if (childFile[i].isDirectory()) {
                    deleteFolder(childFile[i]);
                } else {
                    childFile[i].delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) return;
        File delete = new File(path);
        deleteFile(delete);
    }

    /**
     * Removes a file, or a directory with everything under it, depth first.
     */
    public static void deleteFile(File delete) {
        if (delete.exists()) {
            if (delete.isFile()) {
                delete.delete();
            } else if (delete.isDirectory()) {
                File[] itemFiles = delete.listFiles();
                for (int i = 0; i < itemFiles.length; i++) {
                    deleteFile(itemFiles[i]);
                }
            }
            // Runs after the children are gone so the now-empty directory can be removed; for a
            // plain file this second delete finds nothing left.
            delete.delete();
        }
    }

    /**
     * Sums the lengths of the regular files under the directory at any depth; directory entries
     * add nothing themselves. A folder holding a 10-byte file and a subfolder with a 5-byte file
     * gives 15.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size += getFolderSize(fileList[i]);
                } else {
                    size += fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * The lock covers only building and subscribing to the chain; the write itself runs afterwards
     * on an io thread.
     */
    public static synchronized void saveLog(String sbText) {
        Observable.just(sbText)
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String text) {
                        try {
                            SdkLogger.i("write log");
                            StringBuilder text1 = new StringBuilder(Utils.timeStampToTime(System.currentTimeMillis()));
                            text1.append(" ").append(text);
                            File file = new File(Constants.LOG_PATH);
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            // FileWriter is opened in append mode, so earlier entries are kept.
                            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(Constants.LOG_PATH, true));
                            try {
                                // The line break is written before each entry, so the file begins
                                // with an empty line and entries are separated by breaks placed
                                // ahead of them.
                                bufferedWriter.newLine();
                                bufferedWriter.write(text1.toString());
                                bufferedWriter.flush();
                            } finally {
                                bufferedWriter.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }


    /**
     * Replaces the whole file with content on the calling thread; IO failures are printed and not
     * passed to the caller.
     */
    public static void bufferSave(String content, String logPath) {
        try {
            File f = new File(logPath);
            if (f.exists()) {
                f.delete();
            }
            f.createNewFile();
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(logPath, false));
            try {
                bufferedWriter.write(content);
                bufferedWriter.flush();
            } finally {
                bufferedWriter.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void copyFile(File src, File dst) throws IOException {
        // The input channel is opened before the try, so if opening dst fails, the finally block
        // still closes it.
        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = null;

        try {
            outChannel = new FileOutputStream(dst).getChannel();
            // Copies the whole source through the channel, repeating until all bytes are moved.
            // dst is truncated first by FileOutputStream.
            long size = inChannel.size();
            long position = 0;
            while (position < size) {
                long moved = inChannel.transferTo(position, size - position, outChannel);
                // Ends the loop if transferTo moves nothing, which would otherwise repeat forever.
                if (moved <= 0) break;
                position += moved;
            }
        } finally {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
    }

    /**
     * Copies the asset named filename into dstDir under the same name, overwriting any existing
     * file, and creates dstDir first if needed. Returns false if the directory cannot be made or
     * any IO step fails.
     */
    public static boolean copyAssets(Context context, String dstDir, String filename) {

        File dir = new File(dstDir);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                SdkLogger.e("cannot create directory.");
                return false;
            }
        }
        try {
            InputStream in = context.getResources().getAssets().open(filename);
            try {
                File outfile = new File(dir, filename);
                OutputStream out = new FileOutputStream(outfile);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    // Copies in 8 KB chunks until read returns -1 at the end of the asset.
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
