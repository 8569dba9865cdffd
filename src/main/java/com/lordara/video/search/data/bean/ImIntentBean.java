/*
 * Describes an intent as four lists: actions, categories, data entries and extras. Each list is
 * written with writeList, which tags every element with its type. Each is read back into a fresh
 * ArrayList using its element class's loader.
 */
package com.lordara.video.search.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ImIntentBean implements Parcelable {

    @Override
    public String toString() {
        return "ImIntentBean{" +
                "actionList=" + actionList +
                ", categoryList=" + categoryList +
                ", dataList=" + dataList +
                ", extra=" + extra +
                '}';
    }

    public List<ActionListBean> actionList;
    public List<CategoryListBean> categoryList;
    public List<DataListBean> dataList;
    public List<ExtraBean> extra;

    public ImIntentBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The four lists must be read in the same order they are written here. writeList records
     * element types, so each element carries its own class for the reader.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.actionList);
        dest.writeList(this.categoryList);
        dest.writeList(this.dataList);
        dest.writeList(this.extra);
    }

    /**
     * Each list is created before readList fills it, so a list that was null when written comes
     * back as an empty ArrayList rather than null.
     */
    protected ImIntentBean(Parcel in) {
        this.actionList = new ArrayList<ActionListBean>();
        in.readList(this.actionList, ActionListBean.class.getClassLoader());
        this.categoryList = new ArrayList<CategoryListBean>();
        in.readList(this.categoryList, CategoryListBean.class.getClassLoader());
        this.dataList = new ArrayList<DataListBean>();
        in.readList(this.dataList, DataListBean.class.getClassLoader());
        this.extra = new ArrayList<ExtraBean>();
        in.readList(this.extra, ExtraBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<ImIntentBean> CREATOR = new Parcelable.Creator<ImIntentBean>() {
        @Override
        public ImIntentBean createFromParcel(Parcel source) {
            return new ImIntentBean(source);
        }

        @Override
        public ImIntentBean[] newArray(int size) {
            return new ImIntentBean[size];
        }
    };
}
