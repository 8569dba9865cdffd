/*
 * Holds the shop's QR code string and its list of goods, each readable only through a getter.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.GoodsItem;
import java.util.List;

/**
 * Goods of the coin shop.
 */
public class ShopResp {
    private String shopQrcode;
    private List<GoodsItem> list;

    public String getShopQrcode() {
        return shopQrcode;
    }

    public List<GoodsItem> getList() {
        return list;
    }
}
