/*
 * Layout head result holding a version, a head id and an ArrayList of ClusterBean clusters, each
 * with a getter and setter. It is Parcelable so it can be handed between Android components, and
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.lordara.video.search.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnotix.ui.dynamiclayout.bean.ClusterBean;

import java.util.ArrayList;

public class LayoutHeadResp implements Parcelable {
    public void setVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    private int version;
    private long headId;
    /**
     * The field is declared as ArrayList rather than List, which matches createTypedArrayList
     * returning an ArrayList when the object is read back.
     */
    private ArrayList<ClusterBean> clusters;

    public long getHeadId() {
        return headId;
    }

    public void setHeadId(long headId) {
        this.headId = headId;
    }

    public ArrayList<ClusterBean> getClusters() {
        return clusters;
    }

    public void setClusters(ArrayList<ClusterBean> clusters) {
        this.clusters = clusters;
    }

    @Override
    public String toString() {
        return "LayoutHeadResp{" +
                "version=" + version +
                ", headId=" + headId +
                ", clusters=" + clusters +
                '}';
    }

    public LayoutHeadResp() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.version);
        dest.writeLong(this.headId);
        // writeTypedList also records a null list, so a null clusters field reads back as null
        // rather than as an empty list.
        dest.writeTypedList(this.clusters);
    }

    /**
     * Reads the int, then the long, then the typed list, mirroring writeToParcel. For example,
     * version 3, head id 42 and two clusters come back as the same three values in that order.
     */
    protected LayoutHeadResp(Parcel in) {
        this.version = in.readInt();
        this.headId = in.readLong();
        this.clusters = in.createTypedArrayList(ClusterBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LayoutHeadResp> CREATOR = new Creator<LayoutHeadResp>() {
        @Override
        public LayoutHeadResp createFromParcel(Parcel source) {
            return new LayoutHeadResp(source);
        }

        @Override
        public LayoutHeadResp[] newArray(int size) {
            return new LayoutHeadResp[size];
        }
    };
}
