/*
 * Has no fields; the type itself is the signal.
 */
package com.lordara.video.search.data.event;

public class VipCouponViewHideEvent {

    public VipCouponViewHideEvent(){

    }

}
