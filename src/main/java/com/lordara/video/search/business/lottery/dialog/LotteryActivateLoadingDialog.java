/*
 * Polls activation status while the dialog is shown: show posts a runnable that sends a check
 * request and reschedules itself, and each check reply updates the polling interval. When a reply
 * reports activation, member info is fetched, stored in UserSession, the listener is told and the
 * dialog dismisses, and onDismiss then stops the loop and cancels pending requests. It reuses the
 * expired-tip layout, overriding title and tip; created without arguments, the superclass leaves
 * that tip in place.
 */
package com.lordara.video.search.business.lottery.dialog;

import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.data.VipCheckReq;
import com.lordara.video.search.data.VipCheckResp;
import com.lordara.video.search.data.VipInfoReq;
import com.lordara.video.search.data.VipInfoResp;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

public class LotteryActivateLoadingDialog extends LotteryVipExpiredTipDialog implements IHttpObserver {
    private String checkRequestId;
    private String vipInfoRequestId;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the dialog, so the
     * polling runs on that thread.
     */
    private Handler handler = new Handler();
    private CheckRunnable checkTask = new CheckRunnable();
    private OnActivatedListener listener;

    public void setListener(OnActivatedListener listener) {
        this.listener = listener;
    }

    @Override
    protected String getTip() {
        return "稍等片刻，请勿关闭弹窗";
    }

    @Override
    public String getTitle() {
        return "正在为您激活会员";
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // The first check is posted right away rather than after an interval.
        handler.post(checkTask);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Without removing the callback, the runnable would keep reposting itself after dismissal.
        handler.removeCallbacks(checkTask);
        RequestManager.getInstance().cancelRequest(this);
    }

    @Override
    public void onHttpSuccess(String taskId, Object result) {
        if (taskId.equals(checkRequestId)) {
            VipCheckResp checkResp = (VipCheckResp) result;
            // The interval arrives in seconds; e.g. 3 becomes 3000 ms. run has already rescheduled
            // itself with the old value, so the first wait is always the 5000 ms default and the
            // new value applies from the next run.
            checkTask.setInterval(checkResp.getInterval() * 1000);
            if (checkResp.isActivate()) {
                vipInfoRequestId = new VipInfoReq().execute(this, VipInfoResp.class);
            }
        } else if (taskId.equals(vipInfoRequestId)) {
            VipInfoResp vipInfoResp = (VipInfoResp) result;
            UserSession.setVipInfo(vipInfoResp);
            if (listener != null) {
                listener.onActivated();
            }
            // Dismissing fires onDismiss, which stops the polling loop.
            dismiss();
        }
    }

    /**
     * Failures are ignored; the next run is already scheduled, so polling simply tries again.
     */
    @Override
    public void onHttpError(String taskId, int errorCode, HttpError error) {

    }

    // Polls the activation state repeatedly until the dialog is dismissed
    private class CheckRunnable implements Runnable {
        /**
         * Default delay in milliseconds until a check reply supplies its own.
         */
        private int interval = 5000;

        @Override
        public void run() {
            // Overwritten on each run, so only the reply to the latest check matches in
            // onHttpSuccess.
            checkRequestId = new VipCheckReq().execute(LotteryActivateLoadingDialog.this, VipCheckResp.class);
            handler.postDelayed(this, interval);
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }
    }

    public interface OnActivatedListener {
        void onActivated();
    }
}
