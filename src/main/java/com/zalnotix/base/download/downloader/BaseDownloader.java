/*
 * Holds a downloader's report values plus a tag that decides its type; the rest of IFileDownloader
 * is left to subclasses.
 */
package com.zalnotix.base.download.downloader;

import android.text.TextUtils;

import com.zalnotix.base.download.api.IFileDownloader;

/**
 * 下载器基类：保存下载上报所需的数据(开始/结束时间、HTTP 下载的字节数、P2P 文件ID、文件大小)
 */
public abstract class BaseDownloader implements IFileDownloader {

    private long mStart;
    private long mEnd;
    private int mHttpConsumption;
    private String mTag;
    private int mSize;

    /**
     * The tag is the P2P file id, so a downloader with a tag is of the P2P type (2).
     */
    @Override
    public int getType() {
        // A null or zero-length tag gives 1; a tag such as "f1" gives 2.
        return TextUtils.isEmpty(mTag) ? 1 : 2;
    }

    @Override
    public String getTag() {
        return mTag;
    }

    /**
     * None of these setters check their input; HttpEvent copies the values when it is built, so
     * set them before creating an event.
     */
    public void setTag(String tag) {
        mTag = tag;
    }

    public long getStart() {
        return mStart;
    }

    public void setStart(long start) {
        mStart = start;
    }

    public long getEnd() {
        return mEnd;
    }

    public void setEnd(long end) {
        mEnd = end;
    }

    public int getHttpConsumption() {
        return mHttpConsumption;
    }

    public void setHttpConsumption(int httpConsumption) {
        mHttpConsumption = httpConsumption;
    }

    public int getSize() {
        return mSize;
    }

    public void setSize(int size) {
        mSize = size;
    }
}
