/*
 * Holds the list of VIP purchase cards returned for a program. Each VipCard carries display text,
 * prices as strings, two background image URLs and a QR code URL. Cards compare equal by id alone,
 * so sets and maps treat two cards with the same id as one regardless of their other fields.
 */
package com.lordara.video.search.data;

import java.util.List;

public class VipCardsResp {

    private List<VipCard> list;

    public List<VipCard> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "VipCardsResp{" +
                "list=" + list +
                '}';
    }

    public static class VipCard {
        private int id;
        private String name;
        /**
         * The price fields are kept as strings and are never parsed in this class.
         */
        private String price;
        private String marketPrice;
        private int amount;
        private String focusPic;
        private String pic;
        private String optimalPrice;
        private String qrcode;
        private String tagText;
        private String desc;
        private int renew;



        public static final int RENEW_NORMAL = 0;
        public static final int RENEW_RENEW = 1;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public int getAmount() {
            return amount;
        }

        public String getFocusedBgUrl() {
            return focusPic;
        }

        public String getNormalBgUrl() {
            return pic;
        }

        public String getOptimalPrice() {
            return optimalPrice;
        }

        public String getQrcodeUrl() {
            return qrcode;
        }

        public String getTagText() {
            return tagText;
        }

        public void setTagText(String tagText) {
            this.tagText = tagText;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getRenew() {
            return renew;
        }

        public void setRenew(int renew) {
            this.renew = renew;
        }

        /**
         * Equality looks only at id, in step with hashCode returning id itself.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            VipCard vipCard = (VipCard) o;

            return id == vipCard.id;

        }

        @Override
        public int hashCode() {
            return id;
        }

        /**
         * Lists most fields but leaves out desc and renew.
         */
        @Override
        public String toString() {
            return "VipCard{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", price='" + price + '\'' +
                    ", marketPrice='" + marketPrice + '\'' +
                    ", amount=" + amount +
                    ", focusPic='" + focusPic + '\'' +
                    ", pic='" + pic + '\'' +
                    ", optimalPrice='" + optimalPrice + '\'' +
                    ", qrcode='" + qrcode + '\'' +
                    ", tagText='" + tagText + '\'' +
                    '}';
        }

    }
}
