/*
 * Coin shop goods: a name, a picture, a QR code value and a price in coins, all read-only.
 */
package com.lordara.video.search.data.bean;

/**
 * One goods item of the coin shop.
 */
public class GoodsItem {
    private String name;
    private String picUrl;
    private String qrcode;
    private int wacoin;

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getQrcode() {
        return qrcode;
    }

    public int getWacoin() {
        return wacoin;
    }
}
