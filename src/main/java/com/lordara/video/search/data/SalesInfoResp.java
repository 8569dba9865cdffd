package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.CouponItem;
import java.util.List;

/**
 * Coupons on sale and the coin picture.
 */
public class SalesInfoResp {
    public String signPic;
    public List<CouponItem> list;
}
