/*
 * Holds the user's gold VIP reply: status, background image, expiry, number of months and the
 * receive records, each read-only through a getter.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.GoldVipRecordsBean;
import java.util.List;

/**
 * Gold VIP of the user: status 1 = months to receive, 0 = none.
 */
public class GoldVipResp {
    private int status;
    private String background;
    private long expire;
    private int monthNum;
    /**
     * Stays null when the reply omits records, so callers check before use.
     */
    private List<GoldVipRecordsBean> records;

    public int getStatus() {
        return status;
    }

    public String getBackground() {
        return background;
    }

    public long getExpire() {
        return expire;
    }

    public int getMonthNum() {
        return monthNum;
    }

    public List<GoldVipRecordsBean> getRecords() {
        return records;
    }
}
