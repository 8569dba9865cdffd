/*
 * Holds the user's VIP state, coin balance, sign-in state and draw count. Int flags become
 * booleans by comparing with 1, or with 0 for sign-in, and the expiry is turned from seconds into
 * a Date. Value equality over every field lets two answers be compared.
 */
package com.lordara.video.search.data;

import java.util.Date;
import java.util.Objects;

/**
 * VIP state, coins and sign-in of the user. Times are in seconds.
 */
public class VipInfoResp {
    private String name;
    private String phone;
    private String pic;
    private int isVip;
    private int overdue;
    private long vipExpire;
    private int autoRenew;
    private int isNew;
    private float balance;
    private float signMoney;
    private int sign;
    private int drawTimes;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPic() {
        return pic;
    }

    public int getAutoRenew() {
        return autoRenew;
    }

    public float getBalance() {
        return balance;
    }

    public float getSignMoney() {
        return signMoney;
    }

    public int getDrawTimes() {
        return drawTimes;
    }

    public boolean isVip() {
        return isVip == 1;
    }

    public boolean isOverdue() {
        return overdue == 1;
    }

    public boolean isNew() {
        return isNew == 1;
    }

    public boolean isAutoRenew() {
        return autoRenew == 1;
    }

    // the user has not signed in today
    public boolean canSign() {
        // Any nonzero value, not only 1, makes this false.
        return sign == 0;
    }

    public Date getVipExpire() {
        // The 1000L factor turns seconds into the milliseconds Date expects, in long arithmetic;
        // for example 90 becomes 90000. getVipExpireSec returns the raw seconds.
        return new Date(vipExpire * 1000L);
    }

    public long getVipExpireSec() {
        return vipExpire;
    }

    /** Two answers with the same values are the same VIP info (UserSession posts a login event only on a change). */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VipInfoResp)) return false;
        VipInfoResp that = (VipInfoResp) o;
        // Float.compare is used instead of == so that NaN matches NaN and 0.0 differs from -0.0,
        // which agrees with how Float values hash in hashCode.
        return isVip == that.isVip && overdue == that.overdue && vipExpire == that.vipExpire
                && autoRenew == that.autoRenew && isNew == that.isNew && Float.compare(balance, that.balance) == 0
                && Float.compare(signMoney, that.signMoney) == 0 && sign == that.sign && drawTimes == that.drawTimes
                && Objects.equals(name, that.name) && Objects.equals(phone, that.phone) && Objects.equals(pic, that.pic);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the twelve fields that equals compares, so equal objects always share a
        // hash code.
        return Objects.hash(name, phone, pic, isVip, overdue, vipExpire, autoRenew, isNew, balance, signMoney, sign, drawTimes);
    }
}
