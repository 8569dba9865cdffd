/*
 * Holds the user's orders as a list of entries, each with a package name, price, dates and a
 * payment status text.
 */
package com.lordara.video.search.data;

import java.util.List;

/**
 * VIP orders of the user.
 */
public class OrderResp {
    private List<OrderInfo> orderList;

    public List<OrderInfo> getOrderList() {
        return orderList;
    }

    /**
     * Every field is a plain string with no setter, so price and dates are never parsed here and
     * stay null unless filled from a response; formatting or comparing them is up to the caller.
     */
    public static class OrderInfo {
        private String vipName;
        private String price;
        private String payDate;
        private String expireDate;
        private String payStatusStr;

        public String getVipName() {
            return vipName;
        }

        public String getPrice() {
            return price;
        }

        public String getPayDate() {
            return payDate;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public String getPayStatusStr() {
            return payStatusStr;
        }
    }
}
