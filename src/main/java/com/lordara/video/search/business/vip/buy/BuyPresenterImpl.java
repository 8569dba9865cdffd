/*
 * Runs the renewal purchase screen. The constructor hands this presenter to the view. onStart
 * refreshes the view and, if the session has no VIP info yet, polls for it every 5000 ms until the
 * first success. requestRenew fetches the renewal days and QR code. checkRenewStatus starts a
 * status check that repeats itself: every answer or error schedules the next check through
 * RenewHandler. Both requests report back to this object's onHttpSuccess and onHttpError, which
 * tell them apart by the stored request ids. onStop cancels the pending check, stops polling and
 * removes both requests.
 */
package com.lordara.video.search.business.vip.buy;

import android.os.Handler;
import android.os.Message;

import com.lordara.video.search.business.task.TaskManager;
import com.lordara.video.search.data.RenewCheckReq;
import com.lordara.video.search.data.RenewCheckResp;
import com.lordara.video.search.data.RenewReq;
import com.lordara.video.search.data.RenewResp;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.polling.VipInfoPolling;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

import java.lang.ref.WeakReference;

public class BuyPresenterImpl implements VipBuyContract.BuyPresenter, IHttpObserver
{
    private VipBuyContract.BuyView              view = null;
    private VipInfoPolling                      pollingTimer;
    private RenewHandler                        renewHandler;
    /**
     * Seconds between status checks, copied from the last successful check response; it stays 0
     * until one arrives, so an error before any success reschedules with no delay.
     */
    private int                                 checkInterval;
    /**
     * Last status passed to applyRenewStatus; starting at 0 means the first status of 1 or 2
     * counts as a change and shows its tip.
     */
    private int                                 renewStatus      = 0;
    /**
     * Ids returned by execute; the callbacks compare against them, and a newer call overwrites the
     * id, so answers to an older request match neither branch and are ignored.
     */
    private String                              renewRequestId;
    private String                              renewCheckRequestId;

    public BuyPresenterImpl(VipBuyContract.BuyView view)
    {
        this.view = view;
        this.view.onResult(this);
    }

    @Override
    public void onStart()
    {
        view.refreshView();
        if (!UserSession.hasVipInfo()) {
            // The observer below stops polling on the first success; errors are ignored, so the
            // 5000 ms polling simply continues.
            pollingTimer = new VipInfoPolling(this, 5000L,
                    new IHttpObserver()
                    {
                        @Override
                        public void onHttpSuccess(String s, Object o)
                        {
                            stopPolling();
                            view.refreshView();
                        }

                        @Override
                        public void onHttpError(String s, int i, HttpError e)
                        {

                        }
                    });
            pollingTimer.startPolling();
        }
    }

    private void stopPolling()
    {
        if (pollingTimer != null) {
            pollingTimer.stopPolling();
            // Clearing the field makes a second stopPolling a no-op and lets a later onStart
            // create a fresh timer.
            pollingTimer = null;
        }
    }

    @Override
    public void onStop()
    {
        if (renewHandler != null) {
            // The handler exists only after checkRenewStatus has run once, hence the null check.
            renewHandler.cancelCheck();
        }
        stopPolling();
        com.zalnotix.base.http.RequestManager.getInstance().removeRequestById(renewCheckRequestId);
        com.zalnotix.base.http.RequestManager.getInstance().removeRequestById(renewRequestId);
    }

    @Override
    public void requestRenew()
    {
        renewRequestId = new RenewReq().execute(this, RenewResp.class);
    }

    @Override
    public void checkRenewStatus()
    {
        renewCheckRequestId = new RenewCheckReq().execute(this, RenewCheckResp.class);
        if (renewHandler == null) {
            renewHandler = new RenewHandler(this);
        }
    }

    @Override
    public void onHttpSuccess(String requestId, Object response)
    {
        if (requestId.equals(renewRequestId)) {
            RenewResp renewResp = (RenewResp) response;
            view.showRenewDays(renewResp.getDiffDay(), renewResp.getSumDay());
            view.showQrCode(renewResp.getQrcode());
        } else if (requestId.equals(renewCheckRequestId)) {
            RenewCheckResp checkResp = (RenewCheckResp) response;
            // Shows the tip, then queues the next check with the server's interval: for example,
            // an interval of 3 sends message 0x1001 after 3000 ms, which calls checkRenewStatus
            // again, so the loop runs until onStop cancels it.
            applyRenewStatus(checkResp.getStatus());
            checkInterval = checkResp.getInterval();
            renewHandler.scheduleCheck(checkInterval);
        }
    }

    @Override
    public void onHttpError(String requestId, int errorCode, HttpError httpError)
    {
        if (requestId.equals(renewCheckRequestId)) {
            // An error keeps the loop alive by retrying after the previous interval.
            renewHandler.scheduleCheck(checkInterval);
        }
    }

    /**
     * Status 1 and status 2 each pick a title and tip; any other status leaves both empty. Status
     * 1 also calls reportOnSearch every time it arrives. When the status equals the previous one,
     * only the tip is blanked, so the success text appears once per change: 0→1 shows it, a
     * repeated 1 shows the title alone.
     */
    private void applyRenewStatus(int status)
    {
        String tipTitle = "";
        String tip = "";
        switch (status) {
            case 1:
                tipTitle = "微信扫码管理自动续费功能";
                tip = "已成功开启续费功能";
                TaskManager.getInstance().reportOnSearch();
                break;
            case 2:
                tipTitle = "微信扫码开启自动续费功能";
                tip = "已成功取消自动续费功能";
                break;
            default:
                break;
        }
        if (renewStatus == status) {
            tip = "";
        }
        renewStatus = status;
        view.showRenewTip(tipTitle, tip);
    }

    /**
     * Holds the presenter only through a WeakReference, so a queued message does not keep the
     * presenter reachable; message 0x1001 triggers a new status check if the presenter still
     * exists.
     */
    private static class RenewHandler extends Handler
    {
        private WeakReference<VipBuyContract.BuyPresenter> viewRef;

        RenewHandler(VipBuyContract.BuyPresenter presenter)
        {
            viewRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x1001:
                    VipBuyContract.BuyPresenter presenter = viewRef.get();
                    if (presenter != null) {
                        presenter.checkRenewStatus();
                    }
                    break;
            }
        }


        /**
         * Cancels first so at most one check is ever queued; the delay is second × 1000 ms, e.g. 5
         * → 5000 ms.
         */
        private void scheduleCheck(int second)
        {
            cancelCheck();
            sendEmptyMessageDelayed(0x1001, second * 1000);
        }

        private void cancelCheck()
        {
            removeMessages(0x1001);
        }
    }
}
