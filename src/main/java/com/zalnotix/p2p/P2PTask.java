/*
 * Carries one download's parameters, progress, timing values and listeners, and can cross a
 * process boundary as a Parcelable. The on* callbacks walk the listener list and call the same
 * method on each listener. RemoteException is caught per listener, so one failing listener does
 * not stop the rest, but any other exception leaves the loop. writeToParcel and the Parcel
 * constructor must keep the same order: params, progress, listener list, then startTime,
 * currentTime, oldTime and downloadTime.
 */
package com.zalnotix.p2p;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.lordara.base.debug.logger.L;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * p2p任务
 */

public class P2PTask implements Parcelable {

    private P2PParams mParams;
    private int mProgress;
    /**
     * CopyOnWriteArrayList lets the callback loops iterate over a snapshot. A listener added or
     * removed during a callback causes no ConcurrentModificationException and is only seen by the
     * next callback.
     */
    private List<IP2PListener> mListenerList = new CopyOnWriteArrayList<>();
    private long startTime; // p2p 任务开始时间
    private long currentTime; // 当前时间
    private long oldTime; // 上一次的计算时间
    private long downloadTime; // 下载时长
    /**
     * Only its getter and setter in this class use it.
     */
    private long httpStateTime;

    /**
     * 获取开始下载时间
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * 设置开始下载时间
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 获取当前时间
     */
    public long getCurrentTime() {
        return currentTime;
    }

    /**
     * 设置当前时间
     */
    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * 获取上一次时间
     */
    public long getOldTime() {
        return oldTime;
    }

    /**
     * 设置上一次时间
     */
    public void setOldTime(long oldTime) {
        this.oldTime = oldTime;
    }

    /**
     * 获取下载时长
     */
    public long getDownloadTime() {
        return downloadTime;
    }

    /**
     * 设置下载时长
     */
    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    /**
     * 获取HTTP状态时间
     */
    public long getHttpStateTime() {
        return httpStateTime;
    }

    /**
     * 设置HTTP状态时间
     */
    public void setHttpStateTime(long httpStateTime) {
        this.httpStateTime = httpStateTime;
    }


    public P2PTask(P2PParams params) {
        mParams = params;
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; readList appends into
     * the list already created by the field initializer.
     */
    protected P2PTask(Parcel in) {
        mParams = in.readParcelable(P2PParams.class.getClassLoader());
        mProgress = in.readInt();
        in.readList(mListenerList, IP2PListener.class.getClassLoader());
        startTime = in.readLong();
        currentTime = in.readLong();
        oldTime = in.readLong();
        downloadTime = in.readLong();
    }

    public static final Creator<P2PTask> CREATOR = new Creator<P2PTask>() {
        @Override
        public P2PTask createFromParcel(Parcel in) {
            return new P2PTask(in);
        }

        @Override
        public P2PTask[] newArray(int size) {
            return new P2PTask[size];
        }
    };

    public P2PParams getParams() {
        return mParams;
    }

    /**
     * Null listeners and ones already in the list (by equals) are ignored, so repeated calls with
     * the same listener add it once; returns this for chaining.
     */
    public P2PTask addListener(IP2PListener listener) {
        if (null != listener && !mListenerList.contains(listener)) {
            mListenerList.add(listener);
        }
        return this;
    }

    /**
     * 获取监听的集合
     */
    public List<IP2PListener> getListenerList() {
        // Returns the live list rather than a copy, so clearing or adding through it changes which
        // listeners the callbacks reach.
        return mListenerList;
    }



    /**
     * 移除所有监听
     */
    public void removeAllListeners() {
        mListenerList.clear();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }

    public void onStartTask() {
        for (IP2PListener listener : mListenerList) {
            try {
                L.d("P2PManager", "onStartTask.");
                listener.onStartTask();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes progress through unchanged and does not store it in mProgress, which only setProgress
     * changes.
     */
    public void onProgress(int progress) {
        for (IP2PListener listener : mListenerList) {
            try {
                listener.onProgress(progress);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void onCancel() {
        for (IP2PListener listener : mListenerList) {
            try {
                L.d("P2PManager", "onCancel.");
                listener.onCancel();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void onSuccess(String path) {
        for (IP2PListener listener : mListenerList) {
            try {
                // The log follows the call, so it is skipped for a listener whose call throws
                // RemoteException.
                listener.onSuccess(path);
                L.d("P2PManager", "onSuccess: " + path);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void onFail(String msg) {
        for (IP2PListener listener : mListenerList) {
            try {
                listener.onFail(msg);
                L.d("P2PManager", "onFail: " + msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the concrete class, so readParcelable in the Parcel constructor
        // can rebuild it.
        dest.writeParcelable(mParams, flags);
        dest.writeInt(mProgress);
        // writeList writes each listener as a generic value; this position must match readList in
        // the Parcel constructor.
        dest.writeList(mListenerList);
        dest.writeLong(startTime);
        dest.writeLong(currentTime);
        dest.writeLong(oldTime);
        dest.writeLong(downloadTime);
    }

}
