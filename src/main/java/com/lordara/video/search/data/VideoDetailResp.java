/*
 * Holds the detail of one program and turns its raw fields into values a detail screen can show.
 * Integer flags such as excl, isVip, isTvod and isCoupon count as set only when equal to 1.
 * epsType picks one of four episode layouts by exact value. Date strings arrive as yyyyMMdd and
 * are read through static formatters shared by the outer getTimeSecond and the nested
 * EpisodeBean.getDateStr. Episode entries compare equal by program id and episode id alone.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.business.detail.view.EpisodeSectionView;
import com.lordara.video.search.business.detail.view.PastSectionView;
import com.lordara.video.search.utils.SystemInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class VideoDetailResp {

    private long        programId;
    private long        epId;
    private String      epVid;
    private String      name;
    private String      picUrl;
    private String      time;
    private int         year;
    private int         excl;
    private int         isVip;
    private int         isTvod;
    private int         isCoupon;
    private int         hot;
    private String      score;
    private int         total;
    private int         currCount;
    private String      intro;
    private String      typeName;
    private int         typeId;
    private int         epsType;
    private List<EpisodeBean> eplist;
    private String      strategy;
    private String      tags;
    private String      mainActor;
    private int         drm;
    private int         infoType;
    private String      contentName;
    private String director;

    /**
     * Both formatters are static and shared by every instance and by EpisodeBean.
     * SERVER_DATE_FORMAT reads compact dates like "20200315", and UI_DATE_FORMAT writes them back
     * as "2020-03-15".
     */
    private static final SimpleDateFormat SERVER_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    private static final SimpleDateFormat UI_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public String getPictureUrl() {
        return picUrl;
    }

    public long getProgramId() {
        return programId;
    }

    public long getEpId() {
        return epId;
    }

    public String getEpVid() {
        return epVid;
    }

    public String getName() {
        return name;
    }

    public int getYear() {
        return year;
    }

    public String getTimeStr() {
        return time;
    }

    /**
     * Parses time as yyyyMMdd and converts the epoch milliseconds of that midnight, in the default
     * time zone, to seconds; in UTC, "20200101" gives 1577836800. Null or unparsable text yields
     * 0, so 0 stands for both cases. The formatter is lenient by default, so "20201301" rolls over
     * to 2021-01-01 instead of failing.
     */
    public long getTimeSecond() {
        if (time == null) {
            return 0;
        }
        try {
            return TimeUnit.MILLISECONDS.toSeconds(SERVER_DATE_FORMAT.parse(time).getTime());
        } catch (ParseException e) {
            return 0;
        }
    }

    public int getExcl() {
        return excl;
    }

    /**
     * VIP字段：
     * isVip   是否是会员专享 0:否 1:是
     * isTvod   是否是点播单片付费影片 0: 否 1: 是
     * isCoupon 是否是点播单片券影片 0: 否 1: 是
     */

    public int getIsVip() {
        return isVip;
    }

    public int getIsTvod() {
        return isTvod;
    }

    public int getIsCoupon() {
        return isCoupon;
    }

    /**
     * Only the exact value 1 counts; 0, 2 or any other value reads as not exclusive.
     */
    public boolean isExclusive(){
        return excl == 1;
    }

    public boolean isVip() {
        return isVip == 1;
    }

    public int getHot() {
        return hot;
    }

    public String getScore() {
        return score;
    }

    public int getTotal() {
        return total;
    }

    public int getCurrCount() {
        return currCount;
    }

    public String getIntroduction() {
        return intro;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * The four epsType checks compare exactly with 0 to 3, so a value outside that range makes all
     * of them false.
     */
    public boolean isNoEpisode() {
        return epsType == 0;
    }

    public boolean isTVSeries() {
        return epsType == 1;
    }

    public boolean isVarietyShow() {
        return epsType == 2;
    }

    public boolean isShowEpisodeDetail() {
        return epsType == 3;
    }

    public List<EpisodeBean> getEpisodeList() {
        return eplist;
    }

    public String getUpdateStrategy() {
        return strategy;
    }

    public String getTags() {
        return tags;
    }

    public String getMainActor() {
        return mainActor;
    }

    public int getDrm() {
        return drm;
    }

    public void setDrm(int drm) {
        this.drm = drm;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    /**
     * Splits mainActor on tabs and rejoins the parts with "/", so "A\tB\tC" becomes "A/B/C". Null
     * or empty input returns "无". String.split drops trailing empty parts, so a value made only of
     * tabs gives an empty string. An inner doubled tab such as "A\t\tB" keeps the gap as "A//B".
     */
    public String getActorStr() {
        if (mainActor == null || mainActor.isEmpty()) {
            return "无";
        }
        String[] actors = mainActor.split("\t");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < actors.length; i++) {
            builder.append(actors[i]);
            if (i != actors.length - 1) {
                builder.append("/");
            }
        }
        return builder.toString();
    }

    public String getDirector() {
        return director;
    }

    /**
     * Delegates all formatting to SystemInfo.formatEpisodeText, passing infoType with score,
     * total, currCount and the raw time string.
     */
    public String getInfoTip(){
        return SystemInfo.formatEpisodeText(infoType, score, total, currCount, time);
    }

    public int getInfoType() {
        return infoType;
    }

    /**
     * True when either the single-title pay flag or the coupon flag is exactly 1; the VIP flag
     * plays no part.
     */
    public boolean isPurchasable(){
        return isTvod == 1 || isCoupon == 1;
    }

    public interface ProgramType {
        int UNKNOWN = -1;
        int MOVIE = 1;
        int TV_SERIES = 2;
        int DOCUMENTARY = 3;
        int CARTOON = 4;
        int VARIETY_SHOW = 6;
        int CHILDREN = 15;
        int NEWS = 25;
        int HEALTH = 32;
    }

    public interface VideoType {
        int UNKNOWN = -1;
        int MAIN = 1;
        int PREVIEW = 2;
    }

    /**
     * One episode entry, exposed to the episode and past-section views through the two interfaces
     * it implements; like the outer class, its flags count as set only when equal to 1.
     */
    public static class EpisodeBean implements EpisodeSectionView.EpisodeInfo, PastSectionView.ChargeableSectionItem {

        private int epExcl;
        private int epIsVip;
        private int epIsTvod;
        private int epIsPrevue;
        private int epIsCoupon;
        private int epDrm;
        private long epId;
        private String epName;
        private String epTime;
        private String epFocus;
        private String epPicUrl;
        private long programId;
        private String intro;
        private int epOrder;

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        /**
         * Only the two identity fields are set here. Every other field keeps its Java default
         * (null or 0) until assigned, and of those only intro has a setter.
         */
        public EpisodeBean(long programId, long epId) {
            this.epId = epId;
            this.programId = programId;
        }

        @Override
        public long getEpisodeId() {
            return epId;
        }

        @Override
        public long getProgramId() {
            return programId;
        }

        public String getName() {
            return epName;
        }

        @Override
        public String getImageUrl() {
            return epPicUrl;
        }

        @Override
        public String getDescription() {
            return epFocus;
        }

        public String getEpTime() {
            return epTime;
        }

        /**
         * The label depends only on isPreview: "预告片" when epIsPrevue is 1, otherwise "正片".
         */
        public String getVideoTypeName() {
            return isPreview() ? "预告片" : "正片";
        }

        /**
         * Reformats epTime through the outer class's shared formatters, turning "20200315" into
         * "2020-03-15". Null or unparsable text gives "-" rather than an empty string.
         */
        @Override
        public String getDateStr() {
            if (epTime == null) {
                return "-";
            }
            try {
                return UI_DATE_FORMAT.format(SERVER_DATE_FORMAT.parse(epTime));
            } catch (ParseException e) {
                return "-";
            }
        }

        @Override
        public boolean isUnique() {
            return epExcl == 1;
        }

        @Override
        public int getDrm() {
            return epDrm;
        }

        @Override
        public boolean isVip() {
            return epIsVip == 1;
        }

        @Override
        public boolean isPreview() {
            return epIsPrevue == 1;
        }

        @Override
        public boolean isPurchasable() {
            return epIsTvod == 1 || epIsCoupon == 1;
        }

        public int getEpOrder() {
            return epOrder;
        }

        /**
         * Equality uses only epId and programId, matching hashCode. Two entries with the same ids
         * but different names or flags are therefore treated as the same episode in sets and maps.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            EpisodeBean that = (EpisodeBean) o;

            if (epId != that.epId) return false;
            return programId == that.programId;

        }

        /**
         * Folds each long into an int by XOR of its high and low halves, then combines the two
         * with the usual 31 multiplier; for epId 5 and programId 7 the result is 31*5+7 = 162.
         */
        @Override
        public int hashCode() {
            int result = (int) (epId ^ (epId >>> 32));
            result = 31 * result + (int) (programId ^ (programId >>> 32));
            return result;
        }
    }
}
