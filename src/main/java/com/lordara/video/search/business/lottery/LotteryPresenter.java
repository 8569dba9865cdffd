/*
 * Drives the lottery prize screen by starting four kinds of HTTP request and routing each callback
 * by comparing its task id with the id stored when that request began. Replies that are a
 * LotteryResultCode are screened first, so some codes end handling early. The stored request ids
 * and the last exchange index are the only state, and the index ties an exchange reply back to the
 * item the view asked about.
 */
package com.lordara.video.search.business.lottery;

import com.lordara.video.search.data.LotteryExchangeReq;
import com.lordara.video.search.data.LotteryExchangeResp;
import com.lordara.video.search.data.LotteryPrizeReq;
import com.lordara.video.search.data.LotteryPrizeResp;
import com.lordara.video.search.data.LotteryVipReq;
import com.lordara.video.search.data.VipInfoReq;
import com.lordara.video.search.data.VipInfoResp;
import com.lordara.video.search.data.bean.LotteryResultCode;
import com.lordara.video.search.repository.UserSession;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

import java.util.List;

public class LotteryPresenter implements LotteryPrizeContract.Presenter, IHttpObserver {
    private LotteryPrizeContract.PrizeView view;

    /**
     * Each id holds only the latest request of its kind; a newer call overwrites it, so a reply to
     * an older request matches no branch below and is dropped, apart from the result-code
     * screening.
     */
    private String prizeRequestId;
    private String exchangeRequestId;
    private String vipRequestId;
    private String vipInfoRequestId;
    private int exchangeIndex;

    LotteryPresenter(LotteryPrizeContract.PrizeView view) {
        this.view = view;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        // Cancels pending requests issued with this presenter as observer; onStart does nothing,
        // so only the explicit load, draw and activate calls start work.
        RequestManager.getInstance().cancelRequest(this);
    }

    @Override
    public void loadPrizes() {
        prizeRequestId = new LotteryPrizeReq().execute(this, LotteryPrizeResp.class);
    }

    @Override
    public void drawPrize(int index, long prizeId) {
        // The list position is stored before the request so the reply can name the item; a second
        // draw before the first reply replaces both index and id.
        exchangeIndex = index;
        exchangeRequestId = new LotteryExchangeReq(prizeId).execute(this, LotteryExchangeResp.class);
    }

    @Override
    public void activatePrize(long prizeId) {
        vipRequestId = new LotteryVipReq(prizeId).execute(this, LotteryResultCode.class);
    }

    @Override
    public void onHttpSuccess(String taskId, Object result) {
        // Result codes handled for every response before dispatching by request id
        if (result instanceof LotteryResultCode) {
            int resCode = ((LotteryResultCode) result).getResCode();
            // Code 1000 on any request only shows the not-login tip, so this path never hides
            // loading.
            if (resCode == 1000) {
                view.showNotLoginTip();
                return;
            }
            // Codes 1003 and 1005 stop handling for every request except activation, whose switch
            // below treats them itself; e.g. a prize list reply with 1003 hides loading but never
            // shows the empty state.
            if ((resCode == 1003 || resCode == 1005) && !taskId.equals(vipRequestId)) {
                view.hideLoading();
                return;
            }
        }

        if (taskId.equals(prizeRequestId)) {
            view.hideLoading();
            LotteryPrizeResp prizeResp = (LotteryPrizeResp) result;
            List<LotteryPrizeResp.LotteryPrizeBean> prizeBeans = prizeResp.getList();
            // A non-zero code, a null list and an empty list all lead to the empty state.
            if (prizeResp.getResCode() != 0 || prizeBeans == null || prizeBeans.size() == 0) {
                view.showEmpty();
                return;
            }
            view.showPrizes(prizeResp.getList());
        } else if (taskId.equals(exchangeRequestId)) {
            LotteryExchangeResp exchangeResp = (LotteryExchangeResp) result;
            // isUse 1 reports the result for the stored index; any other value shows the reply's
            // QR code instead.
            if (exchangeResp.getIsUse() == 1) {
                view.showExchangeResult(exchangeIndex, exchangeResp);
            } else {
                view.showCommodityQrCode(exchangeResp.getQrcode());
            }
        } else if (taskId.equals(vipRequestId)) {
            // Hidden before the switch so every code, including unlisted ones that reach default,
            // ends loading.
            view.hideLoading();
            LotteryResultCode code = (LotteryResultCode) result;

            switch (code.getResCode()) {
                default:
                    break;
                case 1003:
                    view.showErrorDialog("奖品已过期");
                    break;
                case 1004:
                    view.showErrorDialog("未开通续费会员，无法使用");
                    break;
                case 1005:
                    // The member info reply is only stored in UserSession below; the view gets no
                    // call for it.
                    vipInfoRequestId = new VipInfoReq().execute(this, VipInfoResp.class);
                    break;
                case 0:
                    view.showActivateLoadingDialog();
                    break;
            }
        } else if (taskId.equals(vipInfoRequestId)) {
            VipInfoResp vipInfoResp = (VipInfoResp) result;
            UserSession.setVipInfo(vipInfoResp);
        }
    }

    @Override
    public void onHttpError(String taskId, int errorCode, HttpError error) {
        // Only a failed prize list shows the empty state; every other failure just hides loading.
        if (taskId.equals(prizeRequestId)) {
            view.hideLoading();
            view.showEmpty();
        } else {
            view.hideLoading();
        }
    }
}
