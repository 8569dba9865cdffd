/*
 * Bean for one ad_skip row. The no-arg constructor leaves group id, ad id and the flag at 0, 0 and
 * false, and the three-argument one sets all of them together.
 */
package com.lordara.video.search.database.bootad;

/**
 * One ad_skip row: the ad adId of group groupId was skipped by the user.
 */
public class AdPathBean {
    private int groupId;
    private int adId;
    private boolean skiped;

    public AdPathBean() {
    }

    public AdPathBean(int groupId, int adId, boolean skiped) {
        this.groupId = groupId;
        this.adId = adId;
        this.skiped = skiped;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public boolean isSkiped() {
        return skiped;
    }

    public void setSkiped(boolean skiped) {
        this.skiped = skiped;
    }
}
