/*
 * Filter tag groups for one content type. The class is Parcelable so it can cross Android
 * components, and writeToParcel and the Parcel constructor mirror each other field by field.
 */
package com.lordara.video.search.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.lordara.video.search.data.bean.FilterSubItem;

import java.util.List;

public class FilterTagsResp implements Parcelable {
    public int typeId;
    public String typeName;
    public List<FilterSubItem> subs;

    /**
     * Returns true only when subs is non-null and has at least one entry, so callers cover both
     * the null and the empty case with one check.
     */
    public boolean hasData(){
        return subs != null && !subs.isEmpty();
    }

    @Override
    public String toString() {
        return "FilterTagsResp{" +
                "typeId=" + typeId +
                ", typeName='" + typeName + '\'' +
                ", subs=" + subs +
                '}';
    }

    public FilterTagsResp() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.typeId);
        dest.writeString(this.typeName);
        dest.writeTypedList(this.subs);
    }

    protected FilterTagsResp(Parcel in) {
        this.typeId = in.readInt();
        this.typeName = in.readString();
        // subs is rebuilt through FilterSubItem.CREATOR as an ArrayList, read third after typeId
        // and typeName exactly as written. Changing the order on only one side breaks reading.
        this.subs = in.createTypedArrayList(FilterSubItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FilterTagsResp> CREATOR = new Creator<FilterTagsResp>() {
        @Override
        public FilterTagsResp createFromParcel(Parcel source) {
            return new FilterTagsResp(source);
        }

        @Override
        public FilterTagsResp[] newArray(int size) {
            return new FilterTagsResp[size];
        }
    };
}
