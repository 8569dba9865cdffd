package com.norlelor.download.base;

/**
 * A file to download and cache. Without a save path it goes to the cache's default folder; a
 * limit (in KB, 0 for none) stops oversized downloads, which are then not retried.
 */
public class FileRequest {
    private final String url;
    private final String savePath;
    private final int limitSize;
    private boolean shouldRetry = true;

    public FileRequest(String url, String savePath, int limitSize) {
        this.url = url;
        this.savePath = savePath;
        this.limitSize = limitSize;
    }

    public String getUrl() {
        return url;
    }

    public String getRemoveUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public int getLimitSize() {
        return limitSize;
    }

    public boolean getShouldRetry() {
        return shouldRetry;
    }

    public void setShouldRetry(boolean shouldRetry) {
        this.shouldRetry = shouldRetry;
    }
}
