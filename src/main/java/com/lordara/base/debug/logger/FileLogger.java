package com.lordara.base.debug.logger;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lordara.base.utils.FileUtils;
import com.lordara.base.utils.StorageUtils;
import com.lordara.base.utils.TimeUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileLogger implements ILogger {
    private static volatile FileLogger sInstance = null;
    private String savePath;
    private static long sFileSize = 1024 * 1024L;   // 1024*1024 = 1M
    private ExecutorService service = Executors.newSingleThreadScheduledExecutor();
    private LogTask mLogTask;

    public static FileLogger getInstance() {
        if (sInstance == null) {
            synchronized (FileLogger.class) {
                if (sInstance == null) {
                    sInstance = new FileLogger();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void v(String tag, String msg) {
        log2File("v", tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        log2File("d", tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        log2File("i", tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        log2File("w", tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        log2File("e", tag, msg);
    }

    public String getSavePath() {
        return savePath;
    }

    /**
     * @param fileSize 要保存的文件大小
     */
    public void setFileSize(long fileSize) {
        if (fileSize < 0) return;
        FileLogger.sFileSize = fileSize;
    }

    public void setSavePath(String path) {
        this.savePath = path;
    }

    public void log2File(String type, String tag, String msg) {
        log2File(type, tag, msg, true);
    }

    public void log2File(String type, String tag, String msg, boolean append) {
        mLogTask = new LogTask(type, tag, msg, append);
        service.execute(mLogTask);
    }

    public boolean canWriteSDFile() {
        return StorageUtils.isSdcardExist()
                && StorageUtils.hasEnoughStorage(StorageUtils.getSDPath(), 0L);
    }

    public boolean isFileFull() {
        // 获得文件大小
        long fileSize = FileUtils.getFileSize(getSavePath());
        // 当前文件大小+大致要输入的大小 > 最大文件大小
        return (fileSize + 50 * 1024L) > sFileSize;
    }

    public void deleteLogFile() {
        FileUtils.deleteFile(getSavePath());
    }

    public Intent getTextFileIntent() {
        String savePath = getSavePath();
        if (TextUtils.isEmpty(savePath)) {
            return null;
        }
        File file = new File(savePath);
        if (!file.exists()) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "text/plain");
        return intent;
    }

    class LogTask implements Runnable {

        String mLevel;
        String mTag;
        String mMsg;
        boolean mAppend;

        LogTask(String level, String tag, String msg, boolean append) {
            this.mLevel = level;
            this.mTag = tag;
            this.mMsg = msg;
            this.mAppend = append;
        }

        @Override
        public void run() {
            // 获取log文件大小，超过最大大小则进行抛异常
            long fileSize = FileUtils.getFileSize(getSavePath());
            if (fileSize >= sFileSize) {
                // 进行抛异常时, 最好进行保存文件至其他地点
                throw new RuntimeException("文件夹已满");
            }
            final String sysTime = TimeUtils.getTime(System.currentTimeMillis());
            FileUtils.writeFile(getSavePath(),
                    "[" + sysTime + "]" + " " + mLevel + "/" + mTag + ": " + mMsg + "\r\n",
                    mAppend);
            mLogTask = null;
        }
    }
}
