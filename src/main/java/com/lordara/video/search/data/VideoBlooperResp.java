/*
 * Holds a list of VideoBlooperBean entries, each with program, episode and content-type fields as
 * sent by the server. Each bean implements DetailCardListView.DetailItem, mapping the program id,
 * episode id, episode picture and episode name onto that interface. It also turns the episode time
 * into a display date. Each bean implements Parcelable as well, so it can be written into a Parcel
 * and rebuilt field by field through CREATOR.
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

public class VideoBlooperResp {
    private List<VideoBlooperBean> list;

    public List<VideoBlooperBean> getBlooperList() {
        return list;
    }

    public static class VideoBlooperBean implements Parcelable, DetailCardListView.DetailItem {

        /**
         * Both formatters are static and shared by every bean. DATE_FORMAT_FROM reads eight-digit
         * year-month-day text, and DATE_FORMAT_TO writes the same date with hyphens.
         */
        private static final SimpleDateFormat DATE_FORMAT_FROM = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        private static final SimpleDateFormat DATE_FORMAT_TO = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        private long id;
        private String name;
        private int typeId;
        private String typeName;
        private String epPicUrl;
        private long epId;
        private String epName;
        private int epIsVip;
        private int epExcl;
        private int epDrm;
        private String epTime;
        private int contentType;
        private String contentName;

        @Override
        public long getProgramId() {
            return id;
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

        public int getTypeId() {
            return typeId;
        }

        public String getProgramName() {
            return name;
        }

        public String getProgramTypeName() {
            return typeName;
        }

        public int getEpDrm() {
            return epDrm;
        }


        /**
         * A null epTime falls back to the current date. So does an epTime whose start cannot be
         * read, because DateFormat.parse throws ParseException only in that case and ignores
         * trailing text. Either way a formatted string is returned. A readable value in "yyyyMMdd"
         * form comes back in "yyyy-MM-dd" form, so its eight digits gain a hyphen after the fourth
         * and after the sixth.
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

        /**
         * Only the exact value 1 counts; 0, 2 or any other number reports false, and isExclusive
         * applies the same rule to epExcl.
         */
        public boolean isVip() {
            return epIsVip == 1;
        }

        public boolean isExclusive() {
            return epExcl == 1;
        }

        public String getVideoTypeName() {
            return contentName;
        }

        public VideoBlooperBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes all thirteen fields in declaration order. The Parcel constructor reads them back
         * in this same order and with the same types, so adding, removing or reordering a field
         * means changing both places together.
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
            dest.writeInt(this.epDrm);
            dest.writeString(this.epTime);
            dest.writeInt(this.contentType);
            dest.writeString(this.contentName);
        }

        /**
         * Mirrors writeToParcel read for read. A single mismatch would shift every later read onto
         * the wrong value.
         */
        protected VideoBlooperBean(Parcel in) {
            this.id = in.readLong();
            this.name = in.readString();
            this.typeId = in.readInt();
            this.typeName = in.readString();
            this.epPicUrl = in.readString();
            this.epId = in.readLong();
            this.epName = in.readString();
            this.epIsVip = in.readInt();
            this.epExcl = in.readInt();
            this.epDrm = in.readInt();
            this.epTime = in.readString();
            this.contentType = in.readInt();
            this.contentName = in.readString();
        }

        public static final Parcelable.Creator<VideoBlooperBean> CREATOR = new Parcelable.Creator<VideoBlooperBean>() {
            @Override
            public VideoBlooperBean createFromParcel(Parcel source) {
                return new VideoBlooperBean(source);
            }

            @Override
            public VideoBlooperBean[] newArray(int size) {
                return new VideoBlooperBean[size];
            }
        };
    }
}
