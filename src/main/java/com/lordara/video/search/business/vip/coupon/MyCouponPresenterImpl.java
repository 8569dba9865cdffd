/*
 * Loads the user's coupon list, stores the full list in UserSession and passes only coupons whose
 * canUse is true to the view. An error or empty response sends null. Only the response whose id
 * matches the latest request is handled, so an older load that overlaps a newer one is ignored.
 */
package com.lordara.video.search.business.vip.coupon;

import com.lordara.video.search.base.presenter.BasePresenter;
import com.lordara.video.search.data.CouponListReq;
import com.lordara.video.search.data.CouponListResp;
import com.lordara.video.search.data.bean.Coupon;
import com.lordara.video.search.repository.UserSession;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

import java.util.ArrayList;
import java.util.List;

class MyCouponPresenterImpl extends BasePresenter implements MyCouponContract.MyCouponPresenter, IHttpObserver {

    private String requestId;
    private MyCouponContract.MyCouponView view;

    MyCouponPresenterImpl(MyCouponContract.MyCouponView view) {
        this.view = view;
    }

    @Override
    public void loadCoupons() {
        view.showLoading();
        requestId = new CouponListReq().execute(this, CouponListResp.class);
        // Records the id with BasePresenter together with the request.
        addRequestTag(requestId);
    }

    @Override
    public void onHttpSuccess(String requestId, Object httpResult) {
        if (requestId.equals(this.requestId)) {
            CouponListResp resp = (CouponListResp) httpResult;
            UserSession.setCoupons(resp.list);

            if (resp.list == null || resp.list.isEmpty()) {
                view.showCoupons(null);
            } else {
                List<Coupon> validCoupons = new ArrayList<>();
                for (Coupon item : resp.list) {
                     // If no coupon is usable the view gets an empty list and so shows its empty
                     // state.
                     if(item.canUse()) validCoupons.add(item);
                }
                view.showCoupons(validCoupons);
            }
        }
    }

    @Override
    public void onHttpError(String requestId, int errorCode, HttpError error) {
        if (requestId.equals(this.requestId)) {
            // Errors show the empty state, not a separate error message.
            view.showCoupons(null);
        }
    }
}
