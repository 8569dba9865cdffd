/*
 * Adds the exchange status, exchange time and nickname to the result code fields inherited from
 * CashActivityResCodeBean; each value is read-only through a getter.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.CashActivityResCodeBean;

/**
 * Result of exchanging a coupon or cash.
 */
public class CashActivityCouponResp extends CashActivityResCodeBean {
    private int status;
    private long exchangeTime;
    private String nickname;

    public int getStatus() {
        return status;
    }

    public long getExchangeTime() {
        return exchangeTime;
    }

    public String getNickname() {
        return nickname;
    }
}
