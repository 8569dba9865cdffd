/*
 * Result of a coupon claim, holding the coupon id and a result code. getResultMsg maps each known
 * code to a Chinese message, and isFailure sorts codes into failure and non-failure.
 */
package com.lordara.video.search.data;

public class GetCouponResp {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_NOT_EXIST = 6001;
    public static final int CODE_TIME = 6002;
    public static final int CODE_TIME_EXPIRED = 6003;
    public static final int CODE_FINISHED = 6004;
    public static final int CODE_REPEAT = 6005;
    public static final int CODE_FAIL = 6006;

    public int couponId;
    public int code;

    public String getResultMsg() {
        switch (code) {
            case CODE_SUCCESS:
                return "领取成功";
            case CODE_TIME_EXPIRED:
                return "过了领取时间";
            case CODE_FINISHED:
                return "已领完";
            case CODE_REPEAT:
                return "重复领取";
            case CODE_NOT_EXIST:
                return "券不存在或已失效或未开放领取";
            case CODE_TIME:
                return "未到领取时间";
            case CODE_FAIL:
            // CODE_FAIL and any unlisted code share the generic failure message, so an unknown
            // server code still produces readable text.
            default:
                return "领取失败";
        }

    }

    /**
     * Success, past claim time, fully claimed and repeat claim are not failures here. For example,
     * code 6003 gives false, while 6001, 6002, 6006 or any unknown code gives true.
     */
    public boolean isFailure() {
        return code != CODE_SUCCESS && code != CODE_TIME_EXPIRED && code != CODE_FINISHED && code != CODE_REPEAT;
    }

    @Override
    public String toString() {
        return "GetCouponResp{" +
                "couponId=" + couponId +
                ", code=" + code +
                '}';
    }
}
