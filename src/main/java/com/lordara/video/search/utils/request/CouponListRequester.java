/*
 * Fetches the coupon list. When the response for the latest request arrives, it stores the list in
 * UserSession and sets the coupon flag to true. Errors leave both unchanged.
 */
package com.lordara.video.search.utils.request;

import com.lordara.video.search.data.CouponListReq;
import com.lordara.video.search.data.CouponListResp;
import com.lordara.video.search.repository.UserSession;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

public class CouponListRequester implements IHttpObserver {

    /**
     * Id returned by the latest execute call. A response carrying any other id is ignored.
     */
    private String requestId;

    public void requestCoupons() {
        this.requestId = new CouponListReq()
                .execute(this, CouponListResp.class);
    }

    @Override
    public void onHttpSuccess(String id, Object data) {
        if (id.equals(requestId)) {
            CouponListResp couponListResp = (CouponListResp) data;
            UserSession.setCoupons(couponListResp.list);
            UserSession.setCouponFlag(true);
        }
    }

    @Override
    public void onHttpError(String id, int code, HttpError error) {
    }

}
