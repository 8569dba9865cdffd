package com.lordara.video.search.data.bean;

import com.lordara.video.search.business.cashwithdrawal.CashWithdrawalSession;
import com.lordara.video.search.repository.UserSession;

/**
 * Parameters every cash activity request sends: the user and the activity.
 */
public class CashActivityParam {
    private String userId;
    private int activityId;

    public CashActivityParam() {
        userId = UserSession.getLoginPhoneWhole();
        activityId = CashWithdrawalSession.getInstance().getActivityId();
    }
}
