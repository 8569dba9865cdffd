/*
 * No payload; listeners key on its class alone.
 */
package com.lordara.video.search.data.event;

public class VipCouponViewShowEvent {

    public VipCouponViewShowEvent(){

    }

}
