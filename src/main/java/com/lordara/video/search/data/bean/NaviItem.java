/*
 * Carries one navigation entry with its name, icon variants, background, tags and an ActionCommon
 * action, and lets it pass between Android components as a Parcel. A Parcel stores no field names,
 * so writeToParcel and the Parcel constructor must keep the same field order. CREATOR is the hook
 * Android uses to rebuild instances from a Parcel.
 */
package com.lordara.video.search.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NaviItem implements Parcelable {
    public int id;
    public String name;
    public String icon;
    public String iconSel;
    public String iconFoc;
    public String bgPic;
    public int defFocus;
    public List<String> tag;
    public ActionCommon common;
    /**
     * Private and read only by isRecommend(), toString and the parcel methods; it is parcelled
     * last, after common.
     */
    private int type;

    /**
     * True only for type 1; any other value, including the default 0, means not recommended.
     */
    public boolean isRecommend() {
        return type == 1;
    }

    @Override
    public String toString() {
        return "NaviItem{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", iconSel='" + iconSel + '\'' +
                ", iconFoc='" + iconFoc + '\'' +
                ", bgPic='" + bgPic + '\'' +
                ", defFocus=" + defFocus +
                ", tag=" + tag +
                ", common=" + common +
                ", type=" + type +
                '}';
    }

    public NaviItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.iconSel);
        dest.writeString(this.iconFoc);
        dest.writeString(this.bgPic);
        dest.writeInt(this.defFocus);
        dest.writeStringList(this.tag);
        dest.writeParcelable(this.common, flags);
        dest.writeInt(this.type);
    }

    protected NaviItem(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.icon = in.readString();
        this.iconSel = in.readString();
        this.iconFoc = in.readString();
        this.bgPic = in.readString();
        this.defFocus = in.readInt();
        this.tag = in.createStringArrayList();
        // Passes ActionCommon's class loader so the nested Parcelable's class can be resolved
        // while unparcelling.
        this.common = in.readParcelable(ActionCommon.class.getClassLoader());
        this.type = in.readInt();
    }

    public static final Creator<NaviItem> CREATOR = new Creator<NaviItem>() {
        @Override
        public NaviItem createFromParcel(Parcel source) {
            return new NaviItem(source);
        }

        @Override
        public NaviItem[] newArray(int size) {
            return new NaviItem[size];
        }
    };
}
