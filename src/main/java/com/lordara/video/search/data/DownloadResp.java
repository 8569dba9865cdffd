/*
 * Response for an app download that pairs an app description with P2P parameters. It is Parcelable
 * so it can be passed between Android components, and writeToParcel and the Parcel constructor
 * mirror each other.
 */
package com.lordara.video.search.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.lordara.video.search.data.bean.AppBean;
import com.zalnotix.p2p.P2PParams;

/**
 * desc : 应用下载的封装接口
 */
public class DownloadResp implements Parcelable {
    public AppBean app;
    public P2PParams p2p;

    @Override
    public String toString() {
        return "DownloadResp{" +
                "app=" + app +
                ", p2p=" + p2p +
                '}';
    }

    public DownloadResp() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.app, flags);
        dest.writeParcelable(this.p2p, flags);
    }

    /**
     * Fields must be read in the same order writeToParcel writes them, app first and then p2p;
     * swapping either side gives each reader the other's data.
     */
    protected DownloadResp(Parcel in) {
        // Each read passes its own class's loader so Android can find the concrete Parcelable
        // type.
        this.app = in.readParcelable(AppBean.class.getClassLoader());
        this.p2p = in.readParcelable(P2PParams.class.getClassLoader());
    }

    public static final Creator<DownloadResp> CREATOR = new Creator<DownloadResp>() {
        @Override
        public DownloadResp createFromParcel(Parcel source) {
            return new DownloadResp(source);
        }

        @Override
        public DownloadResp[] newArray(int size) {
            return new DownloadResp[size];
        }
    };
}
