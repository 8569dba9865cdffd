/*
 * Buffers log entries in memory and writes them as a JSON array to a new file named by a
 * millisecond timestamp under mBaseDir once the buffer reaches a set count. store adds to the
 * shared buffer and triggers flushCacheToFile, which snapshots and clears the buffer, serializes
 * it with JsonTool, creates a unique file through generateSaveFile and writes it through
 * saveToFile. setBaseDir has to be called before the first flush, because file paths are built
 * from mBaseDir. Subclasses supply the file suffix and the reading back; saved results reach
 * OnLogSavedListener or OnFailLogSavedListener only on success.
 */
package com.valsaro.base.logsystem.storage;

import android.text.TextUtils;

import com.valsaro.base.log.SdkLogger;
import com.valsaro.base.logsystem.bean.LogItem;
import com.valsaro.base.logsystem.bean.Logable;
import com.valsaro.base.parser.JsonTool;
import com.valsaro.base.utils.FileUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Vector;

public abstract class Storage {

    protected static final String VIDEO_PLAY_FILE_SUFFIX = ".vp";
    protected static final String USER_ACTION_FILE_SUFFIX = ".ua";
    protected static final String PLAY_QUALITY_FILE_SUFFIX = ".pq";

    protected String mBaseDir;
    private OnLogSavedListener mOnLogSavedListener;
    private OnFailLogSavedListener mOnFailLogSavedListener;
    /**
     * Flush threshold: with 10, the tenth store call flushes. With 0 or 1, every call flushes,
     * because the size after adding is always at least 1.
     */
    protected int mMaxCacheCount = 0;
    protected Vector<Logable> mItems = new Vector<Logable>();
    
    public Storage(int size) {
        mMaxCacheCount = size;
    }

    public void setBaseDir(String baseDir) {
        mBaseDir = baseDir;
    }

    /**
     * Synchronized, so the add, the size check and the flush (file I/O included, on the caller's
     * thread) cannot interleave with another store call.
     */
    public synchronized void store(final Logable logItem) {
        mItems.add(logItem);
        if (mItems.size() >= mMaxCacheCount) {
            flushCacheToFile();
        }
    }

    public abstract String getFileSuffix();

    /**
     * Throws RuntimeException if the directory cannot be made, and returns null if the file cannot
     * be created. If 1000.ua already exists, 1001.ua is tried next.
     */
    File generateSaveFile() throws IOException {
        File parentDir = new File(mBaseDir);
        boolean ret = FileUtil.makesureMakeDir(parentDir);
        if (!ret) {
            throw new RuntimeException("Parent dir isnot exist");
        }
        String suffix = getFileSuffix();
        // The name looks like "<millis>.vp". If that name is taken, the next free millisecond
        // value is used.
        long time = System.currentTimeMillis();
        File saveRecordFile = new File(mBaseDir + File.separator + time + suffix);
        while (saveRecordFile.exists()) {
            time++;
            saveRecordFile = new File(mBaseDir + File.separator + time + suffix);
        }
        if (!FileUtil.makesureCreateFile(saveRecordFile)) {
            return null;
        }
        return saveRecordFile;
    }

    private void flushCacheToFile() {
        // Copying and then clearing leaves mItems empty even when serialization or writing later
        // fails, so those items are not written again.
        List<Logable> saveItems = new Vector<Logable>();
        saveItems.addAll(mItems);
        mItems.clear();
        String content = convertToJson(saveItems);
        // A null or empty result, including a failed conversion, ends the flush with no file
        // written.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        File saveRecordFile = null;
        try {
            saveRecordFile = generateSaveFile();
        } catch (Exception e) {
            SdkLogger.e("can not generate save file");
        }
        // Null here covers both a thrown exception and a failed file creation.
        if (saveRecordFile == null) {
            return;
        }
        saveToFile(content, saveRecordFile, new OnSaveResultListener() {
            public void onSave(boolean success) {
                if (mOnLogSavedListener != null && success) {
                    mOnLogSavedListener.onSaved();
                }
            }
        });
    }

    /**
     * Writes a caller-chosen list to a caller-chosen file, replacing its contents, and reports
     * success to the fail-log listener rather than the normal one.
     */
    public void saveLogItemsToFile(List<Logable> saveItems, File saveRecordFile) {
        String content = convertToJson(saveItems);
        saveToFile(content, saveRecordFile, new OnSaveResultListener() {
            public void onSave(boolean success) {
                if (mOnFailLogSavedListener != null && success) {
                    mOnFailLogSavedListener.onFailLogSaved();
                }
            }
        });
    }

    private String convertToJson(final List<Logable> saveItems) {
        String ret = null;
        try {
            ret = JsonTool.list2Json(saveItems);
            SdkLogger.d("ret:" + ret);
        } catch (Exception e) {
            SdkLogger.e("convertToJson:" + e.toString(), e);
        } finally {
            // returning here swallows any throwable and always yields the current result
            return ret;
        }
    }

    /**
     * FileOutputStream truncates any existing content. If the write or the close fails, the file
     * is deleted so no partial file remains. The listener is called after close, with false in
     * either failure case.
     */
    private void saveToFile(String content, File saveRecordFile, OnSaveResultListener saveResultListener) {
        boolean success = true;
        SdkLogger.d("saveLog, content:" + content);
        SdkLogger.d("saveLog, file:" + saveRecordFile.getAbsolutePath());
        BufferedWriter out = null;
        try {
            FileUtil.makesureCreateFile(saveRecordFile);
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(saveRecordFile)));
            out.write(content);
        } catch (Exception e) {
            SdkLogger.e(e.toString(), e);
            success = false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (!success) {
                    saveRecordFile.delete();
                }
            } catch (IOException e) {
                e.printStackTrace();
                success = false;
                saveRecordFile.delete();
            }
        }
        if (null != saveResultListener) {
            saveResultListener.onSave(success);
        }
    }

    public abstract List<LogItem> readLogItemsFromFile(File saveRecordFile) throws IOException;

    public void setOnLogSavedListener(OnLogSavedListener listener) {
        mOnLogSavedListener = listener;
    }

    public void setOnFailLogSavedListener(OnFailLogSavedListener listener) {
        mOnFailLogSavedListener = listener;
    }

    public interface OnLogSavedListener {
        public void onSaved();
    }

    public interface OnFailLogSavedListener {
        public void onFailLogSaved();
    }

    private interface OnSaveResultListener {
        public void onSave(boolean success);
    }


}
