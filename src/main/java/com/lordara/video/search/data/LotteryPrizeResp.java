/*
 * Response model for lottery prizes that extends LotteryResultCode with a list of LotteryPrizeBean
 * entries. Each entry describes one prize: its image, name, ids, condition, validity window,
 * action type, prize type, use state, card id and coupon name. Constants cover the known prize
 * types, action types and use states. Start and end times are stored in seconds but returned in
 * milliseconds, while toString prints the raw seconds.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.LotteryResultCode;

import java.util.List;

public class LotteryPrizeResp extends LotteryResultCode {
    private List<LotteryPrizeBean> list;

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<LotteryPrizeBean> getList() {
        return list;
    }

    public void setList(List<LotteryPrizeBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "LotteryPrizeResp{" +
                "list=" + list +
                '}';
    }

    /**
     * This is an inner, non-static class, so each instance is tied to an enclosing
     * LotteryPrizeResp object.
     */
    public class LotteryPrizeBean {
        public static final int PRIZE_TYPE_COUPON = 1;// 优惠券
        public static final int PRIZE_TYPE_VIP_CARD = 2;// 会员卡
        public static final int PRIZE_TYPE_COMMODITY = 3;// 实物
        public static final int PRIZE_TYPE_WABI = 4;// 金币
        private String prizeImg;
        private String prizeName;
        private int prizeId;
        private long recId;
        private String condition;
        // 秒级时间戳，getter 返回毫秒
        private long startTime;
        private long endTime;
        private String actionType;// vip 跳转VIP界面  pay 跳转支付界面
        private int prizeType;
        private int isUse;//0 未使用  1 已使用
        private int cardId;//会员卡的卡ID
        private String couponName;//优惠券的名字

        public static final String ACTION_TYPE_VIP = "vip";//跳转VIP界面
        public static final String ACTION_TYPE_PAY = "pay";//跳转支付界面
        public static final int USE_TYPE_UNUSED = 0;//未使用
        public static final int USE_TYPE_USED = 1;//已使用

        public String getPrizeImg() {
            return prizeImg;
        }

        public void setPrizeImg(String prizeImg) {
            this.prizeImg = prizeImg;
        }

        public String getPrizeName() {
            return prizeName;
        }

        public void setPrizeName(String prizeName) {
            this.prizeName = prizeName;
        }

        public int getPrizeId() {
            return prizeId;
        }

        public void setPrizeId(int prizeId) {
            this.prizeId = prizeId;
        }

        public long getRecId() {
            return recId;
        }

        public void setRecId(long recId) {
            this.recId = recId;
        }

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        /**
         * Converts the stored seconds to milliseconds; for example, a stored 1500 returns 1500000.
         * The setter takes seconds, so passing this result back into setStartTime would multiply
         * by 1000 a second time.
         */
        public long getStartTime() {
            return startTime * 1000L;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        /**
         * Uses the same seconds-to-milliseconds conversion as getStartTime; for example, a stored
         * 90 returns 90000. Pass seconds, not this result, to setEndTime.
         */
        public long getEndTime() {
            return endTime * 1000L;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public String getActionType() {
            return actionType;
        }

        /**
         * Any string is kept as given; only ACTION_TYPE_VIP and ACTION_TYPE_PAY have constants in
         * this class.
         */
        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

        public int getPrizeType() {
            return prizeType;
        }

        /**
         * prizeType is stored without a range check, so an int outside 1 to 4 is kept as is.
         */
        public void setPrizeType(int prizeType) {
            this.prizeType = prizeType;
        }

        public int getIsUse() {
            return isUse;
        }

        /**
         * isUse is stored without being checked against USE_TYPE_UNUSED or USE_TYPE_USED.
         */
        public void setIsUse(int isUse) {
            this.isUse = isUse;
        }

        public int getCardId() {
            return cardId;
        }

        public void setCardId(int cardId) {
            this.cardId = cardId;
        }

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        /**
         * Prints startTime and endTime in stored seconds, unlike their getters, which return
         * milliseconds.
         */
        @Override
        public String toString() {
            return "LotteryPrizeBean{" +
                    "prizeImg='" + prizeImg + '\'' +
                    ", prizeName='" + prizeName + '\'' +
                    ", prizeId=" + prizeId +
                    ", recId=" + recId +
                    ", condition='" + condition + '\'' +
                    ", startTime=" + startTime +
                    ", endTime=" + endTime +
                    ", actionType='" + actionType + '\'' +
                    ", prizeType=" + prizeType +
                    ", isUse=" + isUse +
                    ", cardId=" + cardId +
                    ", couponName='" + couponName + '\'' +
                    '}';
        }
    }
}
