/*
 * Stand-in for the native Sofa video player library (com.sohu.sofa.sofaplayer_java), which
 * cannot be had. Only the members the project calls are here.
 */
package com.sohu.sofa.sofaplayer_java;

public class SofaDataSource {
    private String path;
    private boolean drm;
    private String cachePathPrefix;
    private long startPos;
    private boolean openDiskCache;
    private boolean useDiskCache;

    public SofaDataSource setPath(String path) {
        this.path = path;
        return this;
    }

    public String getPath() {
        return path;
    }

    public SofaDataSource setDRM(boolean drm) {
        this.drm = drm;
        return this;
    }

    public SofaDataSource setCachePathPrefix(String prefix) {
        this.cachePathPrefix = prefix;
        return this;
    }

    public SofaDataSource setStartPos(long startPos) {
        this.startPos = startPos;
        return this;
    }

    public SofaDataSource setOpenDiskCache(boolean open) {
        this.openDiskCache = open;
        return this;
    }

    public boolean isOpenDiskCache() {
        return openDiskCache;
    }

    public SofaDataSource setUseDiskCache(boolean use) {
        this.useDiskCache = use;
        return this;
    }

    public boolean isUseDiskCache() {
        return useDiskCache;
    }
}
