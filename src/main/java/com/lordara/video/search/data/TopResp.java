/*
 * Holds a version number and a ClusterBean. It implements Parcelable, so the whole response can be
 * put into a Parcel and rebuilt from it through CREATOR.
 */
package com.lordara.video.search.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnotix.ui.dynamiclayout.bean.ClusterBean;

public class TopResp implements Parcelable {
    public int version;
    public ClusterBean cluster;

    @Override
    public String toString() {
        return "TopResp{" +
                "version=" + version +
                ", cluster=" + cluster +
                '}';
    }

    public TopResp() {
    }

    /**
     * Parcelable数据处理
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads version first and cluster second, so this write order must
        // stay in step with it.
        dest.writeInt(this.version);
        dest.writeParcelable(this.cluster, flags);
    }

    protected TopResp(Parcel in) {
        this.version = in.readInt();
        // Passes ClusterBean's class loader so the nested Parcelable can be rebuilt. A null
        // cluster that was written comes back as null.
        this.cluster = in.readParcelable(ClusterBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<TopResp> CREATOR = new Parcelable.Creator<TopResp>() {
        @Override
        public TopResp createFromParcel(Parcel source) {
            return new TopResp(source);
        }

        @Override
        public TopResp[] newArray(int size) {
            return new TopResp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
