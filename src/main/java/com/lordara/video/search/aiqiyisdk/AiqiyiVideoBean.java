/*
 * Describes one playable video, a program plus one of its episodes or clips, in a single shape
 * built from several server response types. Static factories copy ids, names, type names, DRM
 * value and VIP flag from a detail episode, highlight, blooper or info response, and
 * fromDetailView picks among the last three by the item's runtime class. Identity is the pair of
 * program id and video id alone: equals, hashCode and matchesIds compare just those, so beans that
 * differ in names or flags count as the same video.
 */
package com.lordara.video.search.aiqiyisdk;

import android.text.TextUtils;

import com.lordara.video.search.business.detail.VideoGroupType;
import com.lordara.video.search.business.detail.view.DetailCardListView.DetailItem;
import com.lordara.video.search.data.VideoBlooperResp;
import com.lordara.video.search.data.VideoDetailResp;
import com.lordara.video.search.data.VideoHighlightResp;
import com.lordara.video.search.data.VideoInfoResp;

public class AiqiyiVideoBean {
    /**
     * Stays UNKNOWN unless setVideoGroupType is called; no factory sets it.
     */
    private VideoGroupType videoGroupType = VideoGroupType.UNKNOWN;

    private long programId;
    private String programName;
    /**
     * -1 marks an unset type id; every factory overwrites programTypeId, while videoTypeId keeps
     * -1 unless setVideoTypeId is called.
     */
    private int programTypeId = -1;
    private String programTypeName;

    private long videoId;
    private int videoTypeId = -1;
    private String videoName;
    private String videoTypeName;
    private int drm;

    private boolean vip;
    private boolean purchasable;
    private boolean vipPreview = false;
    private long vipEpisode;

    private AiqiyiVideoBean() {

    }

    public AiqiyiVideoBean(long programId, String programName, String programTypeName,
                           long videoId, String videoName, String videoTypeName, int drm) {
        this.programId = programId;
        this.programName = programName;
        this.programTypeName = programTypeName;
        this.videoId = videoId;
        this.videoName = videoName;
        this.videoTypeName = videoTypeName;
        this.drm = drm;
        // A null or empty video name falls back to the program name; for example programName
        // "Show" with videoName "" stores "Show".
        if (TextUtils.isEmpty(videoName)) {
            this.videoName = programName;
        }
    }

    /**
     * Takes program name and type from the detail response but the program id from the episode; it
     * is the only factory that sets purchasable, which otherwise stays false.
     */
    public static AiqiyiVideoBean fromDetail(VideoDetailResp detailData, VideoDetailResp.EpisodeBean episodeBean) {
        AiqiyiVideoBean videoBean = new AiqiyiVideoBean(episodeBean.getProgramId(),
                detailData.getName(), detailData.getTypeName(), episodeBean.getEpisodeId(),
                episodeBean.getName(), episodeBean.getVideoTypeName(), episodeBean.getDrm());
        videoBean.setVip(episodeBean.isVip());
        videoBean.setProgramTypeId(detailData.getTypeId());
        videoBean.setPurchasable(episodeBean.isPurchasable());
        return videoBean;
    }

    public static AiqiyiVideoBean fromHighlight(VideoHighlightResp.VideoHighlightBean highlightBean) {
        // The item description becomes the video name, falling back to the program name when
        // empty; fromBlooper and fromInfo do the same.
        AiqiyiVideoBean videoBean = new AiqiyiVideoBean(highlightBean.getProgramId(),
                highlightBean.getProgramName(), highlightBean.getProgramTypeName(),
                highlightBean.getEpisodeId(), highlightBean.getDescription(),
                highlightBean.getVideoTypeName(), highlightBean.getEpDrm());
        videoBean.setVip(highlightBean.isVip());
        videoBean.setProgramTypeId(highlightBean.getTypeId());
        return videoBean;
    }

    public static AiqiyiVideoBean fromBlooper(VideoBlooperResp.VideoBlooperBean blooperBean) {
        AiqiyiVideoBean videoBean = new AiqiyiVideoBean(blooperBean.getProgramId(),
                blooperBean.getProgramName(), blooperBean.getProgramTypeName(),
                blooperBean.getEpisodeId(), blooperBean.getDescription(),
                blooperBean.getVideoTypeName(), blooperBean.getEpDrm());
        videoBean.setVip(blooperBean.isVip());
        videoBean.setProgramTypeId(blooperBean.getTypeId());
        return videoBean;
    }

    public static AiqiyiVideoBean fromInfo(VideoInfoResp infoData) {
        AiqiyiVideoBean videoBean = new AiqiyiVideoBean(infoData.getProgramId(),
                infoData.getProgramName(), infoData.getProgramTypeName(),
                infoData.getEpisodeId(), infoData.getDescription(),
                infoData.getVideoTypeName(), infoData.getDrm());
        videoBean.setVip(infoData.isVip());
        videoBean.setProgramTypeId(infoData.getProgramTypeId());
        return videoBean;
    }

    /**
     * Any other DetailItem type, null included, throws AssertionError, so a new item class needs
     * its own branch here.
     */
    public static AiqiyiVideoBean fromDetailView(DetailItem detailItem) {
        if (detailItem instanceof VideoHighlightResp.VideoHighlightBean) {
            return fromHighlight((VideoHighlightResp.VideoHighlightBean) detailItem);
        } else if (detailItem instanceof VideoBlooperResp.VideoBlooperBean) {
            return fromBlooper((VideoBlooperResp.VideoBlooperBean) detailItem);
        } else if (detailItem instanceof VideoInfoResp) {
            return fromInfo((VideoInfoResp) detailItem);
        }
        throw new AssertionError();
    }

    /**
     * Same test as equals, but on raw ids, so a caller can check a bean without building another
     * one.
     */
    public boolean matchesIds(long programId, long videoId) {
        return (this.programId == programId) && (this.videoId == videoId);
    }

    public long getProgramId() {
        return programId;
    }

    public String getProgramName() {
        return programName;
    }

    public String getProgramTypeName() {
        return programTypeName;
    }

    public long getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoTypeName() {
        return videoTypeName;
    }

    public VideoGroupType getVideoGroupType() {
        return videoGroupType;
    }

    public void setVideoGroupType(VideoGroupType videoGroupType) {
        this.videoGroupType = videoGroupType;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isPurchasable() {
        return purchasable;
    }

    public void setPurchasable(boolean purchasable) {
        this.purchasable = purchasable;
    }

    public int getVideoTypeId() {
        return videoTypeId;
    }

    public void setVideoTypeId(int videoTypeId) {
        this.videoTypeId = videoTypeId;
    }

    public int getProgramTypeId() {
        return programTypeId;
    }

    public void setProgramTypeId(int programTypeId) {
        this.programTypeId = programTypeId;
    }

    public void setVipPreview(boolean vipPreview) {
        this.vipPreview = vipPreview;
    }

    public void setVipEpisode(long vipEpisode) {
        this.vipEpisode = vipEpisode;
    }

    @Override
    public String toString() {
        return "AVideoBean{" +
                "mVideoGroupType=" + videoGroupType +
                ", mProgramId=" + programId +
                ", mProgramName='" + programName + '\'' +
                ", mProgramTypeId=" + programTypeId +
                ", mProgramTypeName='" + programTypeName + '\'' +
                ", mVideoId=" + videoId +
                ", mVideoTypeId=" + videoTypeId +
                ", mVideoName='" + videoName + '\'' +
                ", mVideoTypeName='" + videoTypeName + '\'' +
                ", mIsVip=" + vip +
                ", mIsPurchasable=" + purchasable +
                ", mIsVipPreview=" + vipPreview +
                ", mVipEpisode=" + vipEpisode +
                ", drm=" + drm +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AiqiyiVideoBean that = (AiqiyiVideoBean) o;

        return programId == that.programId && videoId == that.videoId;
    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by XORing its high and low halves, then combined with the
        // 31 multiplier; programId 1 and videoId 2 give 31 * 1 + 2 = 33.
        int result = (int) (programId ^ (programId >>> 32));
        result = 31 * result + (int) (videoId ^ (videoId >>> 32));
        return result;
    }
}
