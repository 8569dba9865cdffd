/*
 * Built from a sign result: it stores the given number, the balance read from the VIP response and
 * a tip URL, and as a side effect saves that response into the user session.
 */
package com.lordara.video.search.data.event;

import com.lordara.video.search.data.VipInfoResp;
import com.lordara.video.search.repository.UserSession;

public class SignEvent {
    public float number;
    public float total;
    public String signTipUrl;
    public boolean isTaskActivity;

    public SignEvent(float number,VipInfoResp vipInfoResp,String url) {
       this(number,vipInfoResp,url,false);
    }

    public SignEvent(float number,VipInfoResp vipInfoResp,String url,boolean isTaskActivity) {
        this.number = number;
        // vipInfoResp must be non-null, or this throws before the session is updated.
        this.total = vipInfoResp.getBalance();
        this.signTipUrl=url;
        this.isTaskActivity=isTaskActivity;
        UserSession.setVipInfo(vipInfoResp);
    }

    @Override
    public String toString() {
        // Leaves out the URL and the task flag.
        return "SignEvent{" +
                "number=" + number +
                ", total=" + total +
                '}';
    }
}
