package com.lordara.video.search.data.event;

import com.lordara.video.search.data.VipInfoResp;

/**
 * Login state changed: info is the user's VIP info, null on logout.
 */
public class LoginEvent {
    public VipInfoResp info;

    public LoginEvent(VipInfoResp info) {
        this.info = info;
    }
}
