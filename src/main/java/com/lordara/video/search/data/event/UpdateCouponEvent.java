/*
 * Empty signal object; receivers act on its type only.
 */
package com.lordara.video.search.data.event;

public class UpdateCouponEvent {
    public UpdateCouponEvent(){
    }
}
