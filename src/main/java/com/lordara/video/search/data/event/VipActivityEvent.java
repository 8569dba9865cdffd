/*
 * Carries nothing; receivers need only its type to react.
 */
package com.lordara.video.search.data.event;

public class VipActivityEvent {

    public VipActivityEvent(){

    }

}
