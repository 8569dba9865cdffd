/*
 * Runs the single-program purchase flow. loadBuyInfo fetches the program's purchase info. If the
 * program is not yet bought, the presenter shows the info, keeps the QR code id, and starts
 * polling. With VIP info in the session it polls the QR code's buy state directly; otherwise it
 * polls VIP info every 5000 until the user logs in, checks the buy state once, and then falls back
 * to QR polling. Polls are kept in the BasePresenter task registry under string keys. The
 * purchased flag stops a success from being reported twice, and checkBuyOnExit reads it to start a
 * background check. Every success is broadcast as a sticky ProgramBoughtEvent on EventBus.
 */
package com.lordara.video.search.business.vip.singleprogram;

import android.content.Context;
import android.os.AsyncTask;

import com.lordara.base.debug.logger.L;
import com.lordara.video.search.base.presenter.BasePresenter;
import com.lordara.video.search.business.task.TaskManager;
import com.lordara.video.search.data.BuyProgramInfoReq;
import com.lordara.video.search.data.BuyProgramInfoResp;
import com.lordara.video.search.data.ProgramBuyCheckReq;
import com.lordara.video.search.data.ProgramBuyCheckResp;
import com.lordara.video.search.data.ProgramBuyStateReq;
import com.lordara.video.search.data.ProgramBuyStateResp;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.ToastUtils;
import com.lordara.video.search.utils.polling.BasePolling;
import com.lordara.video.search.utils.polling.VipInfoPolling;
import com.lordara.video.search.utils.request.VipInfoRequester;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.inter.iml.SimpleHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.base.http.request.result.SimpleHttpResponse;

class BuyProgramPresenterImpl extends BasePresenter implements BuyProgramContract.Presenter {

    private BuyProgramContract.View2 view;

    /**
     * Read by checkBuyState, which queries by program rather than by QR code.
     */
    private long programId;
    /**
     * Set only when unbought info arrives. The buy-state poll, the post-login check and
     * checkBuyOnExit all read it.
     */
    private String qrcodeId;
    /**
     * Set to true when a poll first confirms payment. Reset by each loadBuyInfo.
     */
    private boolean purchased;

    BuyProgramPresenterImpl(BuyProgramContract.View2 view) {
        this.view = view;
    }

    @Override
    public void loadBuyInfo(long programId, String appId, String requestSource) {
        // Reset before the new load, so the poll callback can report success again for this
        // program.
        purchased = false;
        this.programId = programId;
        destroyTasks();

        addRequestTag(new BuyProgramInfoReq(programId, appId, requestSource)
                .execute(new BuyProgramInfoObserver(), BuyProgramInfoResp.class));
    }

    private class BuyProgramInfoObserver implements IHttpObserver {

        @Override
        public void onHttpSuccess(String requestTag, Object resultObject) {
            BuyProgramInfoResp resp = (BuyProgramInfoResp) resultObject;
            if (!resp.hasBought()) {
                // 没有购买, 页面展示
                ProgramInfo programInfo = new ProgramInfo(resp.getProgramName(), resp.getProgramPicUrl(),
                        resp.getExpireTimeText(), resp.getNormalPrice(), resp.getVipPrice(), resp.getQrcodeUrl(),
                        resp.getVipDiscountPrice(), resp.getNormalDiscountPrice(), resp.getDiscountQrcodeUrl(), resp.isDiscount());
                view.showProgramInfo(programInfo);

                // Stored before any polling starts, because the pollers read this field. If the
                // server sends a null or empty id, startPollingBuyState logs a warning and no
                // buy-state poll runs.
                qrcodeId = resp.getQrcodeId();
                if (UserSession.hasVipInfo()) {
                    // 已是登录状态, 轮询单片购买状态
                    startPollingBuyState(qrcodeId);
                } else {
                    // 未登录, 轮询是否已登录的状态
                    startPollingVipInfo();
                }
            } else {
                // 该用户已购买当前单片VIP，直接返回
                org.greenrobot.eventbus.EventBus.getDefault().postSticky(new ProgramBoughtEvent(resp.getProgramId()));
                // Already bought: the event is posted and success is shown, and no polling is
                // started.
                view.showBuySuccess();
            }
        }

        /**
         * Errors are ignored, so the view gets no info and no poll starts. qrcodeId keeps whatever
         * value it had before.
         */
        @Override
        public void onHttpError(String requestTag, int errorCode, HttpError error) {
        }
    }

    // --------------------------------------- 轮询是否变为登录状态 [START] --------------------------------------

    private static final String TASK_VIP_INFO_POLLING = "POLLING_VIP_INFO";

    private void startPollingVipInfo() {
        // The poll stays registered until its first successful response. It then removes itself
        // and hands off to a one-shot buy-state check.
        VipInfoPolling pollingReq = new VipInfoPolling(this, 5000L, new SimpleHttpObserver() {
            @Override
            public void onHttpSuccess(String requestTag, Object resultObject) {
                removeTask(TASK_VIP_INFO_POLLING);
                L.d("#BuyProgramPresenter", "登录成功, 开始轮询二维码状态, qrcodeId=" + qrcodeId);
                checkBuyState();
            }
        });
        putTask(TASK_VIP_INFO_POLLING, pollingReq);
    }

    // --------------------------------------- 轮询是否变为登录状态 [END] --------------------------------------

    /**
     * 查询单片购买状态
     */
    private void checkBuyState() {
        // One-shot query by programId, made after login. A "bought" answer ends the flow at once.
        // A "not bought" answer or any error falls back to QR code polling.
        new ProgramBuyStateReq(programId).execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String requestTag, Object resultObject) {
                ProgramBuyStateResp resp = (ProgramBuyStateResp) resultObject;
                if (!resp.hasBought()) {
                    // 轮询二维码购买状态
                    startPollingBuyState(qrcodeId);
                } else {
                    // 该用户已购买当前单片VIP，直接返回
                    org.greenrobot.eventbus.EventBus.getDefault().postSticky(new ProgramBoughtEvent(resp.getProgramId()));
                    view.showBuySuccess();
                }
            }

            @Override
            public void onHttpError(String requestTag, int errorCode, HttpError error) {
                // 轮询二维码购买状态
                startPollingBuyState(qrcodeId);
            }
        }, ProgramBuyStateResp.class);
    }

    // --------------------------------------- 轮询购买状态 [START] --------------------------------------

    private static final String TASK_BUY_STATE_POLLING = "POLLING_BUY_STATE";

    private void startPollingBuyState(final String qrcodeId) {
        // Any earlier buy-state poll is removed first, so at most one exists under this key. This
        // happens even when the new id is empty and no replacement starts.
        removeTask(TASK_BUY_STATE_POLLING);
        if (qrcodeId == null || qrcodeId.isEmpty()) {
            L.w("#BuyProgramPresenter", "二维码id为空, 不能轮询!");
            return;
        }
        BuyStatePollingRequest pollingReq = new BuyStatePollingRequest(this, 5000L, qrcodeId,
                new SimpleHttpObserver() {
                    @Override
                    public void onHttpSuccess(String requestTag, Object resultObject) {
                        ProgramBuyCheckResp resp = (ProgramBuyCheckResp) resultObject;

                        // 更新轮询时间间隔
                        BasePolling polling = getTask(TASK_BUY_STATE_POLLING);
                        // The server's reply sets the next polling interval, so the poll rate
                        // follows each response.
                        if (polling != null) {
                            polling.setIntervalSeconds(resp.getInterval());
                        }

                        // A response counts only if it is for the QR code this poll was started
                        // with, and if no success was reported yet. For example, a late reply for
                        // an older code "A" is ignored while polling code "B".
                        if (qrcodeId.equals(resp.getQrcodeId())
                                && !purchased
                                && resp.hasBought()) {
                            TaskManager.getInstance().reportOnWatch();
                            // The flag is set before the view is told and before the poll is
                            // removed, so a response handled afterwards fails the !purchased test.
                            purchased = true;
                            view.finishPurchase();
                            removeTask(TASK_BUY_STATE_POLLING);
                            L.i("#BuyProgramPresenter", "单片购买成功, id=" + resp.getProgramId());
                            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new ProgramBoughtEvent(resp.getProgramId()));
                        }
                    }
                });
        putTask(TASK_BUY_STATE_POLLING, pollingReq);
    }

    // --------------------------------------- 轮询购买状态 [END] --------------------------------------

    @Override
    public void checkBuyOnExit(Context context) {
        // Runs only when no payment was seen, the user has VIP info, and a QR code id is known.
        // The context argument is not read.
        if (!purchased && UserSession.hasVipInfo() && qrcodeId != null) {
            // 页面退出后，仍需要检查支付状态
            new BuyCheckTask().execute(qrcodeId);
        }
    }

    /**
     * Refreshes VIP info with a null callback whenever the page pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        // 静默请求VIP接口
        new VipInfoRequester().requestVipInfo(null);
    }

    /**
     * 检查单片购买状态
     */
    private static class BuyCheckTask extends AsyncTask<String, Void, ProgramBuyCheckResp> {

        /**
         * Runs the blocking request off the main thread. onPostExecute then handles the result on
         * the main thread. Being static, the task keeps no reference to the presenter.
         */
        @Override
        protected ProgramBuyCheckResp doInBackground(String... params) {
            return requestBuyCheck(params);
        }

        @Override
        protected void onPostExecute(ProgramBuyCheckResp resp) {
            handleResult(resp);
        }

        protected void handleResult(ProgramBuyCheckResp resp) {
            L.i("#BuyProgramPresenter", "退出页面检查任务返回的结果\n" + resp);

            // A failed request returns null and does nothing. Only a confirmed purchase shows the
            // toast and posts the event.
            if (resp != null && resp.hasBought()) {
                TaskManager.getInstance().reportOnWatch();
                ToastUtils.showShortToast("恭喜你，购买成功！");
                org.greenrobot.eventbus.EventBus.getDefault().postSticky(new ProgramBoughtEvent(resp.getProgramId()));
            }
        }

        protected ProgramBuyCheckResp requestBuyCheck(String... params) {
            // Expects the QR code id as the first argument, as checkBuyOnExit passes it.
            String qrcodeId = params[0];
            L.d("#BuyProgramPresenter", "检查单片购买状态, qrcodeId: " + qrcodeId);
            ProgramBuyCheckReq req = new ProgramBuyCheckReq(qrcodeId);
            SimpleHttpResponse response = req.executeSyn(ProgramBuyCheckResp.class);
            ProgramBuyCheckResp result = null;
            // The instanceof test also rejects a null result, so any failure shape yields null.
            if (response != null && response.getResult() instanceof ProgramBuyCheckResp) {
                result = (ProgramBuyCheckResp) response.getResult();
                L.i("#BuyProgramPresenter", "接口请求成功, 购买状态: " + result.hasBought());
            } else {
                L.w("#BuyProgramPresenter", "接口请求失败");
            }
            return result;
        }
    }
}
