/*
 * Contract for the coupon grid: the presenter loads coupons and follows page lifecycle, and the
 * view shows loading and then a list, where null means nothing to show.
 */
package com.lordara.video.search.business.vip.coupon;

import com.lordara.video.search.data.bean.Coupon;
import com.lordara.video.search.base.PageLifecycleListener;

import java.util.List;

interface MyCouponContract {
    interface MyCouponPresenter extends PageLifecycleListener {
        void loadCoupons();
    }

    interface MyCouponView {
        void showCoupons(List<Coupon> list);

        void showLoading();
    }
}
