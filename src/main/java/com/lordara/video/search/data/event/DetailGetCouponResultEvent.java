/*
 * Immutable result passed to the detail screen after a coupon claim: the constructor sets all
 * three values at once, and since there are no setters a receiver can only read them back.
 */
package com.lordara.video.search.data.event;

import com.lordara.video.search.data.CouponHintResp;

/**
 * Result of claiming a coupon on the detail screen.
 */
public class DetailGetCouponResultEvent {
    private boolean success;
    private String msg;
    /**
     * The constructor does not check this for null.
     */
    private CouponHintResp bean;

    public DetailGetCouponResultEvent(boolean success, String msg, CouponHintResp bean) {
        this.success = success;
        this.msg = msg;
        this.bean = bean;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public CouponHintResp getBean() {
        return bean;
    }
}
