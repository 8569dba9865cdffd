/*
 * Holds the sign-in result: public status flags, a float number, a tip link and updated VIP info,
 * with getters for most of them.
 */
package com.lordara.video.search.data;

/**
 * Result of the daily sign-in.
 */
public class SignResp {
    public boolean status;
    public boolean firstSign;
    public float number;
    public String signTipUrl;
    public VipInfoResp vipInfo;

    /**
     * Success is just the status flag, which stays false unless it is set.
     */
    public boolean isSuccess() {
        return status;
    }

    public float getNumber() {
        return number;
    }

    public String getSignTipUrl() {
        return signTipUrl;
    }

    public VipInfoResp getVipInfo() {
        return vipInfo;
    }
}
