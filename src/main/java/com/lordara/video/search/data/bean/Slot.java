/*
 * Models one layout slot whose payload depends on two string tags. slotType "pure" goes with the
 * LayoutPure field, actionType "detail" goes with ActionDetail, and subject holds an
 * ActionSubject. The getters check the matching tag and null before reading the nested object, and
 * otherwise return a fallback. The Parcelable methods pass all three nested objects through the
 * Parcel, each read back with its own class loader.
 */
package com.lordara.video.search.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Slot implements Parcelable {

    public int id;
    public String slotType;
    public LayoutPure pure;
    public String actionType;
    public ActionDetail detail;
    public ActionSubject subject;

    @Override
    public String toString() {
        return "Slot{" +
                "id=" + id +
                ", slotType='" + slotType + '\'' +
                ", pure=" + pure +
                ", actionType='" + actionType + '\'' +
                ", detail=" + detail +
                ", subject=" + subject +
                '}';
    }

    /**
     * Returns the detail's name only when actionType is exactly "detail" and detail is set.
     * Otherwise, for example with actionType "subject", it returns an empty string.
     */
    public String getVideoName() {
        if ("detail".equals(actionType) && detail != null) {
            return detail.getName();
        }
        return "";
    }

    /**
     * Returns -1 when actionType is not "detail" or detail is null; getVideoId below follows the
     * same rule.
     */
    public long getEpId() {
        if ("detail".equals(actionType) && detail != null) {
            return detail.getEpId();
        }
        return -1;
    }

    public long getVideoId() {
        if ("detail".equals(actionType) && detail != null) {
            return detail.getVideoid();
        }
        return -1;
    }

    /**
     * Returns pure.title only for slotType "pure" with pure set, and an empty string otherwise.
     * The comparison is case-sensitive, so "Pure" also gives "".
     */
    public String getSlotTitle() {
        if ("pure".equals(slotType) && pure != null) {
            return pure.title;
        }
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.slotType);
        dest.writeParcelable(this.pure, flags);
        dest.writeString(this.actionType);
        dest.writeParcelable(this.detail, flags);
        dest.writeParcelable(this.subject, flags);
    }

    public Slot() {
    }

    protected Slot(Parcel in) {
        this.id = in.readInt();
        this.slotType = in.readString();
        this.pure = in.readParcelable(LayoutPure.class.getClassLoader());
        this.actionType = in.readString();
        this.detail = in.readParcelable(ActionDetail.class.getClassLoader());
        this.subject = in.readParcelable(ActionSubject.class.getClassLoader());
    }

    public static final Parcelable.Creator<Slot> CREATOR = new Parcelable.Creator<Slot>() {
        @Override
        public Slot createFromParcel(Parcel source) {
            return new Slot(source);
        }

        @Override
        public Slot[] newArray(int size) {
            return new Slot[size];
        }
    };
}
