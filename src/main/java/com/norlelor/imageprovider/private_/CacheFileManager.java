/*
 * Singleton facade that forwards each call to one CacheFile; its only logic is the enabled flag,
 * which blocks writes through saveStreamIfEnabled but not through saveStream.
 */
package com.norlelor.imageprovider.private_;

import android.content.Context;

import com.norlelor.download.base.FileRequest;

import java.io.BufferedInputStream;

public class CacheFileManager {

    private static CacheFileManager INSTANCE = new CacheFileManager();

    private boolean enabled = true;

    /**
     * The single CacheFile lives here, so all callers share one file map and one cache directory.
     */
    private CacheFile cacheFile = new CacheFile();

    private CacheFileManager() {}

    public static CacheFileManager getInstance()
    {
        return INSTANCE;
    }

    /**
     * Same lookup as getFilePath; the returned path is not checked to exist.
     */
    public String getCachedPath(FileRequest request)
    {
        return cacheFile.lookupPath(request);
    }

    public String saveStreamIfEnabled(FileRequest request, BufferedInputStream stream)
    {
        // When disabled nothing is written and null is returned, the same result a failed write
        // gives.
        if (!enabled) {
            return null;
        }
        return cacheFile.saveStream(request, stream);
    }
    
    /**
     * Takes effect only if called before init, which is where the limit is read.
     */
    public void setSizeLimit(int sizeLimit) {
    	cacheFile.setSizeLimit(sizeLimit);
    }

    public void init(Context context) {
        cacheFile.init(context);
    }

    public void deleteFile(String filePath) {
        cacheFile.deleteFile(filePath);
    }

    /**
     * 对内存中的路径记录进行删除
     */
    public void removeFileRecord(String fileName,String filePath)
    {
        cacheFile.removeFileRecord(fileName,filePath);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @return the cache path
     */
    public String getCacheDir() {
        return cacheFile.getNormalPath();
    }

    public String getFilePath(FileRequest request) {
        return cacheFile.lookupPath(request);
    }

    public String saveStream(FileRequest request, BufferedInputStream stream) {
        return cacheFile.saveStream(request, stream);
    }

    public String getFolderName()
    {
        return cacheFile.getCacheSubdir();
    }
}
