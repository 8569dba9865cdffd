/*
 * Mutable holder for one purchase: the chosen combo id plus a separate order id and QR code string
 * for each of the WeChat and Alipay payment channels. Only plain getters and setters, with no
 * validation, and every field starts null.
 */
package com.lordara.video.search.business.vip.buy;

public class PayInfo {

    private String comboId;
    private String orderIdWechat;
    private String orderIdAlipay;
    private String qrCodeWechat;
    private String qrCodeAlipay;

    public String getComboId() {
        return comboId;
    }

    public void setComboId(String comboId) {
        this.comboId = comboId;
    }

    public String getOrderIdWechat() {
        return orderIdWechat;
    }

    public void setOrderIdWechat(String orderIdWechat) {
        this.orderIdWechat = orderIdWechat;
    }

    public String getOrderIdAlipay() {
        return orderIdAlipay;
    }

    public void setOrderIdAlipay(String orderIdAlipay) {
        this.orderIdAlipay = orderIdAlipay;
    }

    public String getQrCodeWechat() {
        return qrCodeWechat;
    }

    public void setQrCodeWechat(String qrCodeWechat) {
        this.qrCodeWechat = qrCodeWechat;
    }

    public String getQrCodeAlipay() {
        return qrCodeAlipay;
    }

    public void setQrCodeAlipay(String qrCodeAlipay) {
        this.qrCodeAlipay = qrCodeAlipay;
    }

    @Override
    public String toString() {
        // The string is labelled PayInfoBean. comboId prints unquoted while the other fields are
        // quoted, and unset fields print as null.
        return "PayInfoBean{" +
                "comboId=" + comboId +
                ", orderIdWechat='" + orderIdWechat + '\'' +
                ", orderIdAlipay='" + orderIdAlipay + '\'' +
                ", qrCodeWechat='" + qrCodeWechat + '\'' +
                ", qrCodeAlipay='" + qrCodeAlipay + '\'' +
                '}';
    }
}
