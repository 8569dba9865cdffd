package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.Coupon;
import java.util.List;

/**
 * Coupons of the user.
 */
public class CouponListResp {
    public List<Coupon> list;
}
