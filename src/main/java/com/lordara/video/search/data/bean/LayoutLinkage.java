/*
 * Holds a list of linked layout items. Each item has display text, a URL, badge and info settings,
 * and an action type with common, detail or subject payloads. Items compare equal by title and
 * subtitle and hash by title, so collections treat two items with matching text as duplicates.
 * Both the outer list and each Item are Parcelable, and item fields must be read in the order they
 * are written.
 */
package com.lordara.video.search.data.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LayoutLinkage implements Parcelable {

    public List<Item> items;

    @Override
    public String toString() {
        return "LayoutLinkage{" +
                "items=" + items +
                '}';
    }

    public LayoutLinkage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeList stores each Item with its class name. The constructor reads into a new ArrayList
     * with Item's loader, so a null list comes back empty.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.items);
    }

    protected LayoutLinkage(Parcel in) {
        this.items = new ArrayList<Item>();
        in.readList(this.items, Item.class.getClassLoader());
    }

    public static final Creator<LayoutLinkage> CREATOR = new Creator<LayoutLinkage>() {
        @Override
        public LayoutLinkage createFromParcel(Parcel source) {
            return new LayoutLinkage(source);
        }

        @Override
        public LayoutLinkage[] newArray(int size) {
            return new LayoutLinkage[size];
        }
    };

    /**
     * One entry of the linkage list. actionType selects which payload applies, and the video
     * accessors below read detail only when actionType is "detail".
     */
    public static class Item implements Parcelable {

        public int focusType;

        @Override
        public String toString() {
            return "Item{" +
                    "title='" + title + '\'' +
                    ", subTitle='" + subTitle + '\'' +
                    ", url='" + url + '\'' +
                    ", showCount=" + showCount +
                    ", infoType=" + infoType +
                    ", infoTip='" + infoTip + '\'' +
                    ", tagType=" + tagType +
                    ", tagUrl='" + tagUrl + '\'' +
                    ", focusType='" + focusType + '\'' +
                    ", actionType='" + actionType + '\'' +
                    ", common=" + common +
                    ", detail=" + detail +
                    ", subject=" + subject +
                    '}';
        }

        public String title;
        public String subTitle;
        public String url;
        public boolean showCount;
        public int infoType;
        public String infoTip;
        public int tagType;
        public String tagUrl;
        public String actionType;

        public ActionCommon common;

        public ActionDetail detail;

        public ActionSubject subject;

        /**
         * Returns true only when both titles and subtitles match under TextUtils.equals, which
         * treats null and "" as different. For example, titles "A"/"A" with subtitles null/"" are
         * not equal. All other fields are ignored.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            Item other = (Item) obj;
            if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(other.title)) {
                return false;
            } else if (!TextUtils.equals(title, other.title)) {
                return false;
            }
            if (TextUtils.isEmpty(subTitle) && !TextUtils.isEmpty(other.subTitle)) {
                return false;
            } else if (!TextUtils.equals(subTitle, other.subTitle)) {
                return false;
            }
            return true;
        }

        /**
         * Hashes only the title, so items that are equal under equals always share a hash.
         */
        @Override
        public int hashCode() {
            return title != null ? title.hashCode() : 0;
        }

        public Item() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Returns "" unless actionType is exactly "detail" and detail is set; checking these first
         * keeps detail from being dereferenced when null.
         */
        public String getVideoName() {
            return "detail".equals(actionType) && detail != null ? detail.getName() : "";
        }

        /**
         * Uses the same guard as getVideoName and returns -1 when there is no detail payload.
         */
        public long getEpId() {
            return "detail".equals(actionType) && detail != null ? detail.getEpId() : -1;
        }

        public long getVideoId() {
            return "detail".equals(actionType) && detail != null ? detail.getVideoid() : -1;
        }

        /**
         * Each boolean is written as one byte. The three payloads use writeParcelable, which
         * writes the class name and accepts null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.subTitle);
            dest.writeString(this.url);
            dest.writeByte(this.showCount ? (byte) 1 : (byte) 0);
            dest.writeInt(this.infoType);
            dest.writeString(this.infoTip);
            dest.writeInt(this.tagType);
            dest.writeString(this.tagUrl);
            dest.writeInt(this.focusType);
            dest.writeString(this.actionType);
            dest.writeParcelable(this.common, flags);
            dest.writeParcelable(this.detail, flags);
            dest.writeParcelable(this.subject, flags);
        }

        /**
         * Reads in the exact write order, with focusType between tagUrl and actionType in both;
         * readParcelable uses each payload class's loader.
         */
        protected Item(Parcel in) {
            this.title = in.readString();
            this.subTitle = in.readString();
            this.url = in.readString();
            this.showCount = in.readByte() != 0;
            this.infoType = in.readInt();
            this.infoTip = in.readString();
            this.tagType = in.readInt();
            this.tagUrl = in.readString();
            this.focusType = in.readInt();
            this.actionType = in.readString();
            this.common = in.readParcelable(ActionCommon.class.getClassLoader());
            this.detail = in.readParcelable(ActionDetail.class.getClassLoader());
            this.subject = in.readParcelable(ActionSubject.class.getClassLoader());
        }

        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel source) {
                return new Item(source);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };
    }
}
