/*
 * Wraps one coupon hint response, set once by the constructor and read-only afterwards.
 */
package com.lordara.video.search.data.event;

import com.lordara.video.search.data.CouponHintResp;

public class VipCouponUpdateEvent {

    private CouponHintResp bean;

    public VipCouponUpdateEvent(CouponHintResp resp){
        this.bean=resp;
    }

    public CouponHintResp getBean() {
        return bean;
    }
}
