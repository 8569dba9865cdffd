/*
 * Builds the request that claims a cash activity reward, sent through WaPostRequest to the
 * "iactivity" second domain. The reward type is picked from the withdrawal session's entry flag
 * and added to the usual CashActivityParam fields. An optional post body is attached when one is
 * given.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.business.cashwithdrawal.CashWithdrawalSession;
import com.lordara.video.search.data.bean.CashActivityParam;
import com.lordara.video.search.data.bean.CashActivityRewardPostData;
import com.lordara.video.search.data.comm.WaPostRequest;

/**
 * 领取奖励
 */
public class CashActivityRewardReq extends WaPostRequest {
    private final static int REWARD_TYPE_FIRST = 1;
    private final static int REWARD_TYPE_OTHER = 2;

    public CashActivityRewardReq(CashActivityRewardPostData postData) {
        boolean hasEntry = CashWithdrawalSession.getInstance().isHasEntry();
        // For example, when the session reports an entry, the type is REWARD_TYPE_FIRST (1);
        // otherwise it is REWARD_TYPE_OTHER (2).
        int type = hasEntry ? REWARD_TYPE_FIRST : REWARD_TYPE_OTHER;
        setParamObject(new Param(type));
        // A null postData leaves the request without a post object and sends only the parameters.
        if (postData != null) {
            setPostObject(postData);
        }
    }

    /**
     * Extends CashActivityParam so rewardType is sent next to the shared fields.
     */
    private class Param extends CashActivityParam {

        int rewardType;

        Param(int type) {
            rewardType = type;
        }
    }

    @Override
    public String getApi() {
        return "v3/videotv/cashactivity_reward";
    }

    @Override
    protected String getSecondDomainName() {
        return "iactivity";
    }
}
