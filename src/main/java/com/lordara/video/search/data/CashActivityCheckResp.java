/*
 * Adds the activity id, end time and nickname to the result code fields inherited from
 * CashActivityResCodeBean; each value is read-only through a getter.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.CashActivityResCodeBean;

/**
 * Whether the user joined the cash activity.
 */
public class CashActivityCheckResp extends CashActivityResCodeBean {
    private int activityId;
    private long endTime;
    private String nickname;

    public int getActivityId() {
        return activityId;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getNickname() {
        return nickname;
    }
}
