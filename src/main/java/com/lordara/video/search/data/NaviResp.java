/*
 * Holds the home navigation reply and can travel in a Parcel. The Parcel constructor and
 * writeToParcel keep the same field order, and the entries are written as a typed list that is
 * rebuilt with NaviItem.CREATOR. getDefFocus and getPosition turn the entries into an index for
 * the caller.
 */
package com.lordara.video.search.data;

import android.os.Parcel;
import android.os.Parcelable;
import com.lordara.video.search.data.bean.NaviItem;
import java.util.List;

/**
 * Navigation of the home screen: its entries, version and md5, and the layout cluster.
 */
public class NaviResp implements Parcelable {
    public int version;
    public String naviMd5;
    public int clusterId;
    public String clusterName;
    public List<NaviItem> navi;

    public NaviResp() {
    }

    protected NaviResp(Parcel in) {
        version = in.readInt();
        naviMd5 = in.readString();
        clusterId = in.readInt();
        clusterName = in.readString();
        // createTypedArrayList returns null when writeTypedList was given null, so a null navi
        // arrives as null on the other side.
        navi = in.createTypedArrayList(NaviItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly; a mismatch misreads every
        // later field.
        dest.writeInt(version);
        dest.writeString(naviMd5);
        dest.writeInt(clusterId);
        dest.writeString(clusterName);
        dest.writeTypedList(navi);
    }

    public static final Creator<NaviResp> CREATOR = new Creator<NaviResp>() {
        @Override
        public NaviResp createFromParcel(Parcel source) {
            return new NaviResp(source);
        }

        @Override
        public NaviResp[] newArray(int size) {
            return new NaviResp[size];
        }
    };

    // index of the first entry marked as default focus, else 0
    public int getDefFocus() {
        // A null list and a list with no flagged entry both give 0, which is not a valid index for
        // an empty list; flags 0, 1, 1 give 1.
        for (int i = 0; navi != null && i < navi.size(); i++) {
            if (navi.get(i).defFocus == 1) {
                return i;
            }
        }
        return 0;
    }

    // index of the entry with this name, else -1
    public int getPosition(String name) {
        // A null name, a null list or no match gives -1; matching is exact and case-sensitive, and
        // the first of duplicate names wins.
        for (int i = 0; navi != null && name != null && i < navi.size(); i++) {
            if (name.equals(navi.get(i).name)) {
                return i;
            }
        }
        return -1;
    }
}
