/*
 * Describes the VIP packages reply. Each Data is one package with id, title, description, prices
 * as text, renewal flags and a sort index, all read-only.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.SdkResp;

/**
 * VIP packages on sale.
 */
public class ComboResp extends SdkResp {

    public static class Data {
        private int id;
        private String title;
        private String description;
        /**
         * Prices stay strings, so the text is shown as received and no rounding or currency
         * parsing happens here.
         */
        private String price;
        private String originalPrice;
        private int renew;
        private int autoRenewal;
        /**
         * sortIndex is only stored; nothing in this class orders packages by it.
         */
        private int sortIndex;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getPrice() {
            return price;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public int getRenew() {
            return renew;
        }

        public int getAutoRenewal() {
            return autoRenewal;
        }

        public int getSortIndex() {
            return sortIndex;
        }
    }
}
