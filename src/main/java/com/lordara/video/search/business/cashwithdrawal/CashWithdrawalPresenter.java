/*
 * Loads the data for the cash withdrawal screen and pushes it to the view. onStart resets three
 * loaded flags, queries the latest local play record, and sends the activity and message requests.
 * The record request follows the local query and the recommendation request follows the record
 * result, success or failure. The content appears once activity, record and rcmd have each
 * finished, successfully or not. onStop cancels the requests registered with this observer.
 */
package com.lordara.video.search.business.cashwithdrawal;

import com.lordara.video.search.data.CashActivityCouponReq;
import com.lordara.video.search.data.CashActivityCouponResp;
import com.lordara.video.search.data.CashActivityExchangeReq;
import com.lordara.video.search.data.CashActivityExchangeResp;
import com.lordara.video.search.data.CashActivityMsgReq;
import com.lordara.video.search.data.CashActivityMsgResp;
import com.lordara.video.search.data.CashActivityRcmdReq;
import com.lordara.video.search.data.CashActivityRcmdResp;
import com.lordara.video.search.data.CashActivityRecordReq;
import com.lordara.video.search.data.CashActivityRecordResp;
import com.lordara.video.search.data.CashActivityReq;
import com.lordara.video.search.data.CashActivityResp;
import com.lordara.video.search.data.bean.CashActivityResCodeBean;
import com.lordara.video.search.database.DataRepository;
import com.lordara.video.search.database.bean.RecordBean;
import com.lordara.video.search.database.c.PlayRecordRepository;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

import java.util.List;

class CashWithdrawalPresenter implements CashWithdrawalContract.Presenter, IHttpObserver {

    private CashWithdrawalContract.View view;

    /**
     * Ids returned by execute, used to route each callback; each is null until its request is
     * sent.
     */
    private String rcmdRequestId, recordRequestId, activityRequestId, msgRequestId, exchangeRequestId, couponRequestId;

    /**
     * Reset in onStart; checkAllLoaded waits until all three are true.
     */
    private boolean activityLoaded, recordLoaded, rcmdLoaded;
    /**
     * Latest play record passed to showRecord; it is assigned only in handleRecordList from a
     * non-empty list, so it can stay null.
     */
    private RecordBean record;

    CashWithdrawalPresenter(CashWithdrawalContract.View view) {
        this.view = view;
    }

    @Override
    public void onStart() {
        activityLoaded = false;
        recordLoaded = false;
        rcmdLoaded = false;
        // Both callbacks end by sending the record request, so it goes out whichever way the query
        // returns.
        new PlayRecordRepository().queryLimit(1, new DataRepository.Callback2() {
            @Override
            public void onSuccess(DataRepository.Action action, Object response) {
                retryRecord(action, (List<RecordBean>) response);
            }

            @Override
            public void onFailure(DataRepository.Action action, Object response) {
                handleRecordList(action, (List<RecordBean>) response);
            }

            public void handleRecordList(DataRepository.Action action, List<RecordBean> response) {
                if (response.size() != 0) {
                    record = response.get(0);
                }
                requestRecord();
            }

            public void retryRecord(DataRepository.Action action, List<RecordBean> response) {
                requestRecord();
            }
        });
        // The activity and message requests start at once, not waiting for the record query.
        requestActivity();
        requestMsg();
    }

    @Override
    public void onStop() {
        RequestManager.getInstance().cancelRequest(this);
    }

    public void requestActivity() {
        activityRequestId = new CashActivityReq().execute(this, CashActivityResp.class);
    }

    public void requestRcmd() {
        rcmdRequestId = new CashActivityRcmdReq().execute(this, CashActivityRcmdResp.class);
    }

    public void requestRecord() {
        recordRequestId = new CashActivityRecordReq().execute(this, CashActivityRecordResp.class);
    }

    public void requestMsg() {
        msgRequestId = new CashActivityMsgReq().execute(this, CashActivityMsgResp.class);
    }

    @Override
    public void requestExchange() {
        exchangeRequestId = new CashActivityExchangeReq().execute(this, CashActivityExchangeResp.class);
    }

    @Override
    public void requestCoupon() {
        couponRequestId = new CashActivityCouponReq().execute(this, CashActivityCouponResp.class);
    }

    @Override
    public void onHttpSuccess(String requestId, Object response) {
        // Codes 1000 and 1001 end handling for any response: content is shown first, then the
        // error or empty state over it, and no loaded flag is set.
        if (response instanceof CashActivityResCodeBean) {
            switch (((CashActivityResCodeBean) response).getResCode()) {
                case 1000: {
                    view.showContent();
                    view.showError();
                    return;
                }
                case 1001: {
                    view.showContent();
                    view.showEmpty();
                    return;
                }
            }
        }

        if (requestId.equals(activityRequestId)) {
            view.showActivity((CashActivityResp) response);
            activityLoaded = true;
            checkAllLoaded();
        } else if (requestId.equals(recordRequestId)) {
            // rcmd is requested only after a record result, so the three flags become true in no
            // fixed order except that rcmd comes after record.
            view.showRecord(record, (CashActivityRecordResp) response);
            recordLoaded = true;
            checkAllLoaded();
            requestRcmd();
        } else if (requestId.equals(rcmdRequestId)) {
            view.showRcmd((CashActivityRcmdResp) response);
            rcmdLoaded = true;
            checkAllLoaded();
        } else if (requestId.equals(msgRequestId)) {
            // The message, exchange and coupon responses do not affect the loaded flags.
            view.showMsg((CashActivityMsgResp) response);
        } else if (requestId.equals(exchangeRequestId)) {
            view.showExchange((CashActivityExchangeResp) response);
        } else if (requestId.equals(couponRequestId)) {
            view.showCoupon((CashActivityCouponResp) response);
        }
    }

    @Override
    public void onHttpError(String requestId, int errorCode, HttpError httpError) {
        // A failed record request still shows the record with a null response and chains rcmd.
        // Failed activity and rcmd requests count as loaded, so the content still appears. Errors
        // from msg, exchange and coupon are not handled.
        if (requestId.equals(recordRequestId)) {
            view.showRecord(record, null);
            recordLoaded = true;
            checkAllLoaded();
            requestRcmd();
        } else if (requestId.equals(activityRequestId)) {
            activityLoaded = true;
            checkAllLoaded();
        } else if (requestId.equals(rcmdRequestId)) {
            rcmdLoaded = true;
            checkAllLoaded();
        }
    }

    private void checkAllLoaded() {
        // For example, activity succeeds, record fails and rcmd succeeds: all three flags are true
        // and the content is shown.
        if (activityLoaded && recordLoaded && rcmdLoaded) {
            view.showContent();
        }
    }
}
