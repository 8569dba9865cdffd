/*
 * Carries the settings of one P2P download (file id, tracker address, id and port, save path, size
 * and three time limits) between processes as a Parcelable. fileId starts as an empty string, and
 * the other strings start as null. A Parcel is rebuilt through CREATOR, which calls the Parcel
 * constructor, and that constructor must read in the same order writeToParcel writes.
 */
package com.zalnotix.p2p;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

/**
 * P2P下载参数：文件ID(Seek 文件的 MD5)、tracker 地址、保存路径及各时限(秒)
 */
@Keep
public class P2PParams implements Parcelable {
    public String fileId = "";
    public String trackIp;
    public int trackId;
    public int trackPort;
    public String path;
    /** 下载完成后共享的时长(秒) */
    public int shareTime;
    /** 下载的总时限(秒) */
    public int timeout;
    /** 没有数据的时限(秒) */
    public int noData;
    public long size;

    public P2PParams() {
    }

    /**
     * Reads fileId, trackIp, trackId, trackPort, path, shareTime, timeout, noData and then size,
     * the order writeToParcel uses. A field moved or added on only one side shifts every value
     * read after it.
     */
    protected P2PParams(Parcel in) {
        fileId = in.readString();
        trackIp = in.readString();
        trackId = in.readInt();
        trackPort = in.readInt();
        path = in.readString();
        shareTime = in.readInt();
        timeout = in.readInt();
        noData = in.readInt();
        size = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go in as nullable values, so a null trackIp or path comes back as null and not
        // as an empty string.
        dest.writeString(fileId);
        dest.writeString(trackIp);
        dest.writeInt(trackId);
        dest.writeInt(trackPort);
        dest.writeString(path);
        dest.writeInt(shareTime);
        dest.writeInt(timeout);
        dest.writeInt(noData);
        dest.writeLong(size);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable framework finds this field by its name to rebuild instances, so it must stay
     * public static and be called CREATOR.
     */
    public static final Creator<P2PParams> CREATOR = new Creator<P2PParams>() {
        @Override
        public P2PParams createFromParcel(Parcel in) {
            return new P2PParams(in);
        }

        @Override
        public P2PParams[] newArray(int size) {
            return new P2PParams[size];
        }
    };

    @Override
    public String toString() {
        return "P2PParams{fileId='" + fileId + "', trackIp='" + trackIp + "', trackId=" + trackId
                + ", trackPort=" + trackPort + ", path='" + path + "', shareTime=" + shareTime
                + ", timeout=" + timeout + ", noData=" + noData + ", size=" + size + "}";
    }
}
