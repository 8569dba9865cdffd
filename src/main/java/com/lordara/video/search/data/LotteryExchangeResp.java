/*
 * Holds a prize exchange answer: a use flag, a QR code and the delivery fields (consignee, phone,
 * address, courier name and number), each read-only.
 */
package com.lordara.video.search.data;

/**
 * Exchange of a prize: a QR code or the delivery.
 */
public class LotteryExchangeResp {
    private int isUse;
    /**
     * The QR code and the delivery fields are independent; which of them are filled depends on the
     * reply.
     */
    private String qrcode;
    private String consignee;
    private String phone;
    private String address;
    private String expressName;
    private String expressNo;

    public int getIsUse() {
        return isUse;
    }

    public String getQrcode() {
        return qrcode;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getExpressName() {
        return expressName;
    }

    public String getExpressNo() {
        return expressNo;
    }
}
