/*
 * Contract for the coupon center: the presenter claims a coupon or refreshes sales info, and the
 * view receives claim results by coupon id and code, new sales info, or an error.
 */
package com.lordara.video.search.business.vip.coupon;

import com.lordara.video.search.base.presenter.Lifecycle;
import com.lordara.video.search.base.presenter.ResultCallback;
import com.lordara.video.search.data.SalesInfoResp;
import com.lordara.video.search.data.bean.CouponItem;

public class CouponContract {
    interface CouponPresenter extends Lifecycle {
        void getCoupon(CouponItem item);
        void refreshCoupons();
    }

    interface CouponView extends ResultCallback<CouponPresenter> {
        void showCouponResult(int couponId, int resultCode);
        void showSalesInfo(SalesInfoResp resp);
        void showError();
    }

}
