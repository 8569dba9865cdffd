/*
 * Holds a layout response: a total count and a list of ClusterBean clusters. It implements
 * Parcelable so the response can be passed between Android components. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order, the int first and then the
 * typed list, or the data is misread.
 */
package com.lordara.video.search.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnotix.ui.dynamiclayout.bean.ClusterBean;

import java.util.ArrayList;

public class LayoutResp implements Parcelable {

    private int total;
    private ArrayList<ClusterBean> clusters;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<ClusterBean> getClusters() {
        return clusters;
    }

    public void setClusters(ArrayList<ClusterBean> clusters) {
        this.clusters = clusters;
    }

    @Override
    public String toString() {
        return "LayoutResp{" +
                "total=" + total +
                ", clusters=" + clusters +
                '}';
    }

    public LayoutResp() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.total);
        // Android writes a null list as a -1 length marker, and createTypedArrayList turns that
        // back into null rather than into an empty list.
        dest.writeTypedList(this.clusters);
    }

    protected LayoutResp(Parcel in) {
        this.total = in.readInt();
        // Each element is rebuilt through ClusterBean.CREATOR. This read must stay after readInt
        // to match the order used in writeToParcel.
        this.clusters = in.createTypedArrayList(ClusterBean.CREATOR);
    }

    public static final Parcelable.Creator<LayoutResp> CREATOR = new Parcelable.Creator<LayoutResp>() {
        @Override
        public LayoutResp createFromParcel(Parcel source) {
            return new LayoutResp(source);
        }

        @Override
        public LayoutResp[] newArray(int size) {
            return new LayoutResp[size];
        }
    };
}
