/*
 * Holds one row of the ad_cache table: a group id and an ad id that together form the key, plus
 * start and end times, a show interval and count, an ad version and JSON text. Field names match
 * the column names. Every field except adJson is a primitive, matching the NOT NULL columns.
 */
package com.lordara.video.search.database.bootad;

public class AdCacheBean {
    /**
     * 组id
     */
    private int groupId;

    /**
     * startTime and endTime are plain longs; nothing here checks that start precedes end or
     * converts units.
     */
    private long startTime;

    private long endTime;

    private long showInterval;

    private int showCount;

    /**
     * 广告id
     */
    private int adId;

    private long adVersion;

    private String adJson;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public long getAdVersion() {
        return adVersion;
    }

    public void setAdVersion(long adVersion) {
        this.adVersion = adVersion;
    }

    public String getAdJson() {
        return adJson;
    }

    public void setAdJson(String adJson) {
        this.adJson = adJson;
    }

    public long getShowInterval() {
        return showInterval;
    }

    public void setShowInterval(long showInterval) {
        this.showInterval = showInterval;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    /**
     * Prints every field, including the full adJson text, so the output grows with the stored
     * JSON.
     */
    @Override
    public String toString() {
        return "AdCacheBean{" +
                "groupId=" + groupId +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", showInterval=" + showInterval +
                ", showCount=" + showCount +
                ", adId=" + adId +
                ", adVersion=" + adVersion +
                ", adJson='" + adJson + '\'' +
                '}';
    }
}
