/*
 * Carries a list of highlight clips, each of which can be shown as a detail card and passed
 * between Android components as a Parcel. A bean's fields are read back in exactly the order
 * writeToParcel writes them, so the two methods must change together. Dates arrive as yyyyMMdd and
 * are shown as yyyy-MM-dd, with the current date used when none can be read.
 */
package com.lordara.video.search.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.lordara.video.search.business.detail.view.DetailCardListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VideoHighlightResp {

    private List<VideoHighlightBean> list;

    public List<VideoHighlightBean> getHighlightList() {
        return list;
    }

    public static class VideoHighlightBean implements Parcelable, DetailCardListView.DetailItem {

        private long id;
        private long epId;
        private String name;
        private int typeId;
        private String typeName;
        private String epPicUrl;
        private String epName;
        private int epIsVip;
        private int epExcl;
        private String epTime;
        private int contentType;
        private String contentName;
        private int epDrm;

        public int getTypeId() {
            return typeId;
        }

        @Override
        public long getProgramId() {
            return id;
        }

        public String getProgramName() {
            return name;
        }

        public String getProgramTypeName() {
            return typeName;
        }

        @Override
        public long getEpisodeId() {
            return epId;
        }

        @Override
        public String getImageUrl() {
            return epPicUrl;
        }

        @Override
        public String getDescription() {
            return epName;
        }

        public String getTime(){
            return epTime;
        }

        public int getEpDrm() {
            return epDrm;
        }

        /**
         * These formatters belong to the nested bean and are separate instances from those in
         * VideoDetailResp, though they use the same two patterns.
         */
        private static final SimpleDateFormat DATE_FORMAT_FROM = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        private static final SimpleDateFormat DATE_FORMAT_TO = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        /**
         * A null or unparsable epTime falls back to today's date rather than "-". So "20200315"
         * shows as "2020-03-15", and a missing value shows the day of the call.
         */
        @Override
        public String getDateStr() {
            if (epTime == null) {
                return DATE_FORMAT_TO.format(new Date());
            }
            try {
                return DATE_FORMAT_TO.format(DATE_FORMAT_FROM.parse(epTime));
            } catch (ParseException e) {
                return DATE_FORMAT_TO.format(new Date());
            }
        }

        public boolean isVip() {
            return epIsVip == 1;
        }

        public boolean isExclusive() {
            return epExcl == 1;
        }

        public String getVideoTypeName() {
            return contentName;
        }

        /**
         * Lets instances be created without a Parcel; every field then holds its Java default
         * until assigned.
         */
        public VideoHighlightBean() {
            super();
        }

        /**
         * Returns 0 because no field written to the Parcel is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the thirteen fields in a fixed order that the Parcel constructor mirrors.
         * Inserting or reordering one write without the matching read shifts every later value.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeString(this.name);
            dest.writeInt(this.typeId);
            dest.writeString(this.typeName);
            dest.writeString(this.epPicUrl);
            dest.writeLong(this.epId);
            dest.writeString(this.epName);
            dest.writeInt(this.epIsVip);
            dest.writeInt(this.epExcl);
            dest.writeString(this.epTime);
            dest.writeInt(this.contentType);
            dest.writeString(this.contentName);
            dest.writeInt(this.epDrm);
        }

        /**
         * Reads the fields in the same order writeToParcel wrote them. id and epId are longs and
         * must be read with readLong to keep the following reads aligned.
         */
        protected VideoHighlightBean(Parcel in) {
            this.id = in.readLong();
            this.name = in.readString();
            this.typeId = in.readInt();
            this.typeName = in.readString();
            this.epPicUrl = in.readString();
            this.epId = in.readLong();
            this.epName = in.readString();
            this.epIsVip = in.readInt();
            this.epExcl = in.readInt();
            this.epTime = in.readString();
            this.contentType = in.readInt();
            this.contentName = in.readString();
            this.epDrm = in.readInt();
        }

        /**
         * Android looks up this public static field by the name CREATOR to rebuild beans from a
         * Parcel and to allocate typed arrays of them.
         */
        public static final Creator<VideoHighlightBean> CREATOR = new Creator<VideoHighlightBean>() {
            @Override
            public VideoHighlightBean createFromParcel(Parcel source) {
                return new VideoHighlightBean(source);
            }

            @Override
            public VideoHighlightBean[] newArray(int size) {
                return new VideoHighlightBean[size];
            }
        };

    }
}
