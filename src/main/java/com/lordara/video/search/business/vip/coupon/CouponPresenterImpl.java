/*
 * Sends coupon claim and sales-info requests for the coupon center and maps server responses to
 * view calls. Each claim's request id is kept in two places: pendingCoupons maps it to the item
 * for reporting, and pendingRequestIds lists it for cancelling in onStop. Both entries are removed
 * when that request's success or error arrives. Claim responses come to this presenter itself,
 * while refreshCoupons uses its own anonymous observer.
 */
package com.lordara.video.search.business.vip.coupon;

import com.lordara.video.search.data.GetCouponReq;
import com.lordara.video.search.data.GetCouponResp;
import com.lordara.video.search.data.SalesInfoReq;
import com.lordara.video.search.data.SalesInfoResp;
import com.lordara.video.search.data.bean.CouponItem;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.report.DplusEvents;
import com.lordara.video.search.utils.request.CouponListRequester;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponPresenterImpl implements CouponContract.CouponPresenter, IHttpObserver {

    private CouponContract.CouponView view;

    private Map<String, CouponItem> pendingCoupons = new HashMap<>();
    private List<String> pendingRequestIds = new ArrayList<>();

    public CouponPresenterImpl(CouponContract.CouponView view) {
        this.view = view;
        // The presenter registers itself with the view before any request is made.
        this.view.onResult(this);
    }

    @Override
    public void refreshCoupons() {
         // A successful response goes straight to showSalesInfo; errors are only logged, so the
         // view keeps its old data.
         new SalesInfoReq().execute(new IHttpObserver() {
             @Override
             public void onHttpSuccess(String requestId, Object httpResult) {
                 SalesInfoResp resp = (SalesInfoResp) httpResult;
                 view.showSalesInfo(resp);
             }

             @Override
             public void onHttpError(String requestId, int errorCode, HttpError error) {
                 AppLog.debug("CouponCenterPresenter", "refreshCoupon onHttpError: " + errorCode);
             }
         }, SalesInfoResp.class);
    }

    @Override
    public void getCoupon(CouponItem item) {
        // The id returned by execute is the key that onHttpSuccess and onHttpError use to find the
        // item.
        String id = new GetCouponReq(item.couponId).execute(this, GetCouponResp.class);
        pendingCoupons.put(id, item);
        pendingRequestIds.add(id);
    }

    @Override
    public void onStop() {
        // Cancels requests tied to this observer, then each still-pending claim id.
        RequestManager.getInstance().cancelRequest(this);
        if(!pendingRequestIds.isEmpty()){
            for(String id : pendingRequestIds){
                RequestManager.getInstance().cancelRequest(id);
            }
        }
    }

    @Override
    public void onHttpSuccess(String requestId, Object httpResult) {
        // An unknown id has no item, so the report is skipped but the view is still updated.
        CouponItem item = pendingCoupons.get(requestId);
        GetCouponResp resp = (GetCouponResp) httpResult;
        if(item != null){
            DplusEvents.reportCouponStatusDialog(resp.getResultMsg(), item.getReportName());
            pendingCoupons.remove(requestId);
        }
        pendingRequestIds.remove(requestId);
        // A failure response shows the error. Otherwise codes 0 and 6005 become result 1, and
        // codes 6003 and 6004 become result 2; for example 6004 disables the tile. Other codes
        // make no view call, but the coupon list is still requested again.
        if(resp.isFailure()){
            view.showError();
        }else{
            if(resp.code == 0 || resp.code == 6005) {
                view.showCouponResult(resp.couponId, 1);
            }else if(resp.code == 6003 || resp.code == 6004){
                view.showCouponResult(resp.couponId, 2);
            }

            CouponListRequester requester = new CouponListRequester();
            requester.requestCoupons();
        }
    }

    @Override
    public void onHttpError(String requestId, int errorCode, HttpError error) {
        CouponItem item = pendingCoupons.get(requestId);
        if(item != null){
            DplusEvents.reportCouponStatusDialog("领取失败："+errorCode, item.getReportName());
            pendingCoupons.remove(requestId);
        }
        pendingRequestIds.remove(requestId);
        // Every transport error ends in showError, whether or not the id was known.
        view.showError();
    }

    @Override
    public void onStart() {

    }

}
