/*
 * Report of one watched reward condition. The constructor fixes the programme and the episode,
 * while the condition index and the watched duration stay 0 until their setters run.
 */
package com.lordara.video.search.data.bean;

/**
 * What the player reports for a watched reward condition.
 */
public class CashActivityRewardPostData {
    private long programId;
    private long epId;
    private int index;
    private long duration;

    public CashActivityRewardPostData(long programId, long epId) {
        this.programId = programId;
        this.epId = epId;
    }

    public long getProgramId() {
        return programId;
    }

    public long getEpId() {
        return epId;
    }

    public int getIndex() {
        return index;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Set index and duration before reporting, since both default to 0.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
