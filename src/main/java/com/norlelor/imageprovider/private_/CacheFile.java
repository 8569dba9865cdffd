/*
 * Disk cache that writes downloaded streams to files and maps each file name to its stored path.
 * init must run first: it clears the plain files in the internal galaimages folder, picks the
 * default directory (the external app cache folder when storage is mounted, otherwise the internal
 * path), and starts a low-priority thread that trims that directory or loads its existing files
 * into fileMap. saveStream writes through writeFile and records the new path; lookupPath answers
 * from the request's own save path or from fileMap. fileMap is shared by download threads and the
 * scan thread, so every access goes through mapLock.
 */
package com.norlelor.imageprovider.private_;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.norlelor.afinal.utils.Utils;
import com.norlelor.download.base.FileRequest;
import com.norlelor.imageprovider.base.IStatisticCallback;
import com.norlelor.imageprovider.util.ImageLog;
import com.norlelor.imageprovider.util.RunnableThread;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

class CacheFile {

    private static final String TAG = "ImageProvider/CacheFile";
    private static final String NORMAL_PATH_PREFIX = "/data/data/";
    private static final String FOLDER_NAME = "galaimages";
    private static final String EMPTY = "";
    private static final String FILES_SUFFIX = "/files";
    private static final String FILES_FOLDER_PATH = FILES_SUFFIX + "/" + FOLDER_NAME;
    /**
     * Maximum file count for the startup trim when sizeLimit is zero or negative.
     */
    private static final int DEFAULT_LIMIT = 100;
    private static final int BUFFER_SIZE = 1024;//下载时BufferdRead的长度
    private static final int RETRY_LIMIT = 2;

    /**
     * Null until init; saveStream falls back to it, and writeFile returns null for a null
     * directory.
     */
    private String normalPath = null;

    /**
     * A file count, not bytes; it is only read by init, so it must be set before init runs.
     */
    private int sizeLimit;

    /**
     * Only numbers the names of scan threads.
     */
    private static AtomicInteger threadCounter = new AtomicInteger(0);

    private Map<String, String> fileMap = new HashMap<String, String>();//针对文件名存储的路径
    /**
     * Guards fileMap; the map is never touched outside this lock.
     */
    private Object mapLock = new Object();

    protected CacheFile() {
    }

    /*
     * 清除目录下的文件
     */
    private void clearDirectory(String path) {
        // Only regular files directly inside the folder are deleted; subfolders and their contents
        // stay.
        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            File[] subFiles = file.listFiles();
            if (subFiles == null) {
                return;
            } else {
                for (int i = 0; i < subFiles.length; i++) {
                    File subFile = subFiles[i];
                    if (subFile.exists() && subFile.isFile()) {
                        subFile.delete();
                    }
                }
            }
        }
    }

    private volatile String cacheSubdir = null;

    public String getCacheSubdir() {
        // Before init this is answered from the current mount state; after init it returns the
        // value fixed there, empty for external storage and FOLDER_NAME for internal.
        if (cacheSubdir == null) {
            if (FileTool.isExternalStorageMountedSafe()) {
                return EMPTY;
            }
            return FOLDER_NAME;
        }
        return cacheSubdir;
    }

    /**
     * Returns a path string only; whether the file exists is not checked here.
     */
    protected String lookupPath(FileRequest request) {
        String imageName = FileTool.getFileName(request, true);
        if (TextUtils.isEmpty(imageName)) {
            return null;
        }
        String fileInMap = null;
        // A request-specific save path wins over fileMap and is joined to the name with no
        // separator, so it must end with one.
        if (request != null && !TextUtils.isEmpty(request.getSavePath())) {
            //SavePath有了特殊的存储路径
            fileInMap = request.getSavePath() + imageName;
        } else {
            //直接查看map中存在的路径
            synchronized (mapLock) {
                if (fileMap.containsKey(imageName)) {
                    fileInMap = fileMap.get(imageName);
                }
            }
        }
        return fileInMap;

    }

    protected String saveStream(FileRequest request, BufferedInputStream inStream) {
        String savePath = request.getSavePath(), fileName;
        fileName = FileTool.getFileName(request, true);
        // A null or empty save path means the default directory chosen by init.
        if (savePath == null || savePath.equals(EMPTY)) {//当savePath为空的时候采用默认的缓存地址
            savePath = normalPath;
        }
        return writeFile(savePath, fileName, inStream, request);
    }

    public void setSizeLimit(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    public void init(Context context) {
        if(context != null)
        {
            String subPath = FILES_FOLDER_PATH;//默认的缓存目录名字
            String packageName = context.getPackageName();
            normalPath = NORMAL_PATH_PREFIX + packageName + subPath;
            ImageLog.verbose(TAG, ">>>>>mPathNormal.path:" + normalPath);
            // Clearing happens before the mount check, so the internal folder is emptied on every
            // init even when external storage will be used.
            clearDirectory(normalPath);//清除/data/data目录下的缓存
            boolean mounted = FileTool.isExternalStorageMountedSafe();
            String externalPath;
            // Only the external scan builds the file map from every entry; the internal scan looks
            // at the files folder itself, filtered by name.
            if (mounted) {
                //修改缓存路径
                normalPath = Environment.getExternalStorageDirectory().getPath()
                        + "/Android/data/" + packageName + "/cache/fileCache/";
                cacheSubdir = EMPTY;
                externalPath = normalPath;
            } else {
                cacheSubdir = FOLDER_NAME;
                // With internal storage, default files are written as files/galaimages + name,
                // because writeFile joins directory and name with no separator; scanning this
                // folder with cleanDir's name filter finds them.
                externalPath = NORMAL_PATH_PREFIX + packageName + FILES_SUFFIX;
            }
            ImageLog.verbose(TAG, ">>>>>fileCache Path:" + normalPath);

            // The scan runs off the calling thread, so lookups right after init can miss files it
            // has not yet registered.
            cleanDirAsync(externalPath, sizeLimit <= 0 ? DEFAULT_LIMIT : sizeLimit, mounted);
        }
    }

    protected void deleteFile(String fileName) {
        File file = new File(fileName);
        // Only regular files are removed; exceptions from Utils.renameAndDelete are printed and
        // swallowed.
        if (file.isFile()) {
            try {//delete file
                Utils.renameAndDelete(file, System.currentTimeMillis() + EMPTY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保证fileMap与当前缓存的文件一致
     */
    public void removeFileRecord(String fileName, String filePath) {
        if (!TextUtils.isEmpty(fileName)) {
            boolean isMatch = true;
            String fileInMap = null;
            synchronized (mapLock) {
                fileInMap = fileMap.get(fileName);
                // Example: with a.jpg mapped to /c/a.jpg, passing "/c/a.jpg" removes the entry
                // while "/x/a.jpg" keeps it and logs the mismatch; a name absent from the map does
                // nothing.
                if (!TextUtils.isEmpty(fileInMap)) {
                    isMatch = fileInMap.equals(filePath);
                    if (isMatch) {
                        fileMap.remove(fileName);
                    }
                }
            }
            if (!isMatch) {
                //异常
                ImageLog.info(TAG, String.format("removeFileRecord error,not match:fileName=%s,filePath=%s,filePathInMap=%s", fileName, filePath, fileInMap));
            }
        }

    }

    /*
     * 文件写入硬盘
     */
    private String writeFile(String dir,
                             String fileName,
                             BufferedInputStream inStream,
                             FileRequest request) {
        if (dir == null || inStream == null) {
            return null;
        }

        String urlString = request.getUrl();
        int mRequestLimitSize = request.getLimitSize();
        String fileInMap = null;

        FileTool.ensureDirectory(dir);
        // Directory and name are concatenated as strings, so dir must already end with a separator
        // for the file to land inside it.
        File file = new File(dir + fileName);

        BufferedOutputStream outputStream = null;
        try {
            // Any earlier file with this name is removed first, so the download starts from a new
            // empty file.
            if (file.exists()) {
                Utils.renameAndDelete(file, System.currentTimeMillis() + EMPTY);
            }
            boolean createFileSuccess = file.createNewFile();
            if (createFileSuccess) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int currentSize = 0;
                outputStream = new BufferedOutputStream(new FileOutputStream(file));
                int length;
                // sizeOut stays true while the data is within the limit and turns false once the
                // limit is exceeded.
                boolean sizeOut = true;
                while ((length = inStream.read(buffer, 0, buffer.length)) != -1) {
                    //write data in buffer to resource
                    outputStream.write(buffer, 0, length);
                    currentSize += length;
                    // The limit is in KB and compared against whole KB written; with a limit of
                    // 50, reading stops once at least 52224 bytes (51 KB) are written.
                    if (mRequestLimitSize > 0 && (currentSize / 1024) > mRequestLimitSize) {
                        //image size is out of limit size
                        sizeOut = false;
                        break;
                    }
                }
                outputStream.flush();
                // An empty response deletes the file and returns null without touching the
                // request's retry flag.
                if (currentSize <= 0) {
                    ImageLog.error(TAG, ">>>>> http request return null bytes " + urlString);
                    outputStream.close();
                    outputStream = null;
                    renameAndDelete(file);
                    return null;
                }
                if (!sizeOut) {
                    ImageLog.error(TAG, ">>>>> file size is out of limit size " + urlString);
                    // An oversized file also marks the request as not to be retried before the
                    // partial file is deleted.
                    request.setShouldRetry(false);
                    outputStream.close();
                    outputStream = null;
                    renameAndDelete(file);
                    return null;
                }
                // The stream is closed and nulled before the map update, so the finally block has
                // nothing left to close.
                outputStream.close();
                outputStream = null;
                String resultFilePath = dir + fileName;
                synchronized (mapLock) {
                    // put returns any previous path for this name, which is only logged; the new
                    // path replaces it.
                    fileInMap = fileMap.put(fileName, resultFilePath);
                }
                if (fileInMap != null) {
                    ImageLog.info(TAG, String.format("writeFile:oldFileInMap=%s,fileInMap=%s", fileInMap, resultFilePath));
                }
                return resultFilePath;
            }
            // 文件创建失败时返回null
            return null;
        } catch (IOException ex) {
            ImageLog.error(TAG, ">>>>> writeFile: exception happened,filename="
                    + fileName, ex);
            // Reporting is wrapped so a failing statistics callback cannot stop the partial file
            // from being deleted.
            try {
                IStatisticCallback callback = BitmapTaskManager.getInstance().getIStatisticCallback();
                if (callback != null) {
                    String message = ex.toString();
                    callback.onMessage("image_create_file_exception", TextUtils.isEmpty(message) ? "message is null " + urlString : message + " " + urlString);
                }
            } catch (Exception e) {
                ImageLog.error(TAG, ">>>>> writeFile: IStatisticCallback.onMessage error", e);
            }
            try {
                renameAndDelete(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            // Runs on every path; each branch that closed the stream itself set it to null first.
            FileTool.closeQuietly(outputStream);
        }
        return null;
    }

    /**
     * Null or missing files are skipped.
     */
    private void renameAndDelete(File file) {
        if (file != null && file.exists()) {
            Utils.renameAndDelete(file, System.currentTimeMillis() + EMPTY);
        }
    }

    /**
     * Starts the scan at depth 1 on its own thread at minimum priority.
     */
    private void cleanDirAsync(final String folderPath, final int sizeLimit, final boolean shouldCreateMap) {
        RunnableThread thread = new RunnableThread(new Runnable() {

            @Override
            public void run() {
                cleanDir(folderPath, sizeLimit, shouldCreateMap, 1);
            }
        });
        //save less cpu
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.setName("ImageProvider-CacheFile" + threadCounter.getAndIncrement());
        thread.start();
    }

    /*
     * 文件数量达到上限时删除部分文件，否则记录文件名与路径的映射
     */
    private void cleanDir(String folder, int limitSize, boolean withMap, final int depth) {
        File packagePath = new File(folder);
        if (!packagePath.exists() || !packagePath.isDirectory()) {
            return;
        }
        // Depth caps the recursion: passes 1 and 2 may delete, and pass 3 always registers.
        if (depth > 3) {
            return;
        }
        long start = System.currentTimeMillis();
        File[] files = null;
        // With a map, every entry in the folder is listed; otherwise only entries whose names
        // start with FOLDER_NAME.
        if (withMap) {
            files = packagePath.listFiles();
        } else {
            files = packagePath.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    if (ImageLog.isDebug) {
                        ImageLog.verbose(TAG, String.format("listFiles: filename=%s", filename));
                    }
                    if (filename != null && filename.startsWith(FOLDER_NAME)) {
                        return true;
                    }
                    return false;
                }
            });
        }
        if (files == null) {
            return;
        }
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 5 || ImageLog.isDebug) {
            ImageLog.verbose(TAG, String.format("listFiles in path [%s] sub files size[%d] cost time [%d ms]", folder, files.length, cost));
        }
        // Example with limit 100 and 400 files: pass 1 deletes 250, pass 2 sees 150 and deletes
        // 75, and pass 3 registers the remaining 75.
        if (files.length < limitSize || depth >= 3) {
            registerFiles(files);
        } else {
            boolean isSuccess = deleteFiles(files, limitSize);
            if (ImageLog.isDebug) {
                ImageLog.verbose(TAG, "deleteFiles: isSuccess=" + isSuccess);
            }
            if (isSuccess) {
                // The folder is listed again on the next pass, so it counts what actually remains;
                // registration happens only in the final pass, so files deleted here never enter
                // fileMap.
                cleanDir(folder, limitSize, withMap, depth + 1);
            }
        }
    }

    /**
     * 将项目中的文件名与存储路径做一对映射
     */
    private void registerFiles(File[] files) {
        synchronized (mapLock) {
            for (int i = 0; i < files.length; ++i) {
                File file = files[i];
                // Directories are skipped, and a name already in the map keeps its existing path,
                // so entries written by downloads during the scan are not overwritten.
                if (file.isFile() && !fileMap.containsKey(file.getName())) {
                    String path = file.getAbsolutePath();
                    fileMap.put(file.getName(), path);
                }
            }
        }
    }

    /**
     * Deletes from the start of the array, which follows listFiles order and not file age.
     */
    private static boolean deleteFiles(File[] files, int sizeLimit) {
        try {
            int mid = files.length / 2;
            // Normally half the files go; when half would still exceed the limit, enough go to
            // leave 1.5 times the limit, e.g. 400 files with limit 100 delete 400 - 100 - 50 =
            // 250.
            if (mid > sizeLimit) {//考虑极端情况,且保证删除后的数量不超过
                mid = files.length - sizeLimit - sizeLimit / 2;
            }
            String removeFlag = System.currentTimeMillis() + EMPTY;
            // Every file deleted in this call is passed the same timestamp flag.
            for (int i = 0; i < mid; ++i) {
                File file = files[i];
                if (file.exists() && file.isFile()) {
                    Utils.renameAndDelete(file, removeFlag);
                }
            }
            return true;
        } catch (Exception e) {
            ImageLog.error(TAG, String.format("deleteFiles error:ex=%s", e.getMessage()), e);
            return false;
        }
    }

    /**
     * Null before init.
     */
    public String getNormalPath() {
        return normalPath;
    }
}
