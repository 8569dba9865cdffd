/*
 * Presenter for the task-center screen. The constructor hands itself to the view, and onStart
 * fires three requests with this object as the single observer: poster background, exchange
 * records and shop goods. onHttpSuccess routes each response back to the view by comparing the
 * incoming id with the ids saved when the requests were sent. executeTask maps a task's action
 * string to a dialog, an activity launch or a sign request, and onStop cancels outstanding
 * requests.
 */
package com.lordara.video.search.business.task;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.lordara.video.search.business.filter.FilterActivity;
import com.lordara.video.search.business.main.MainActivity;
import com.lordara.video.search.business.task.dialog.TaskFocusDialog;
import com.lordara.video.search.business.task.dialog.TaskLoginDialog;
import com.lordara.video.search.business.vip.buy.PayActivity;
import com.lordara.video.search.business.vip.buy.RenewManagerActivity;
import com.lordara.video.search.data.BackgroundReq;
import com.lordara.video.search.data.BackgroundResp;
import com.lordara.video.search.data.ExchangeReq;
import com.lordara.video.search.data.ExchangeResp;
import com.lordara.video.search.data.ShopReq;
import com.lordara.video.search.data.ShopResp;
import com.lordara.video.search.data.SignResp;
import com.lordara.video.search.data.event.SignEvent;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.request.SignRequester;
import com.lordara.video.search.utils.request.TaskRequester;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

import org.greenrobot.eventbus.EventBus;

class TaskPresenter implements TaskContract.TaskPresenter, IHttpObserver {
    private TaskContract.TaskView view;
    /**
     * Ids returned by execute; they are the only way onHttpSuccess can tell which of the three
     * responses arrived.
     */
    private String backgroundRequestId;
    private String exchangeRequestId;
    private String shopRequestId;

    TaskPresenter(TaskContract.TaskView view) {
        this.view = view;
        // The view receives this presenter immediately, before onStart has sent any request.
        this.view.onResult(this);
    }

    @Override
    public void onStart() {
        requestBackgroundData();// 请求页面背景图 任务海报图
        requestExchangeData();
        requestShopData();
    }

    private void requestShopData() {
        shopRequestId = new ShopReq().execute(this, ShopResp.class);
    }

    private void requestExchangeData() {
        exchangeRequestId = new ExchangeReq().execute(this, ExchangeResp.class);
    }

    private void requestBackgroundData() {
        backgroundRequestId = BackgroundReq.ofTaskPoster().execute(this, BackgroundResp.class);
    }

    @Override
    public void executeTask(Context context, int taskId, String action) {
        switch (action) {
            case "login":
                // The cast requires the context passed in to be an Activity.
                TaskLoginDialog loginDialog = new TaskLoginDialog((Activity) context);
                loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // After the login dialog closes, tasks are refetched only if the session
                        // now has VIP info; otherwise the task list is left unchanged.
                        if (UserSession.hasVipInfo()) {
                            new TaskRequester().requestTasks();
                        }

                    }
                });
                loginDialog.show();
                break;
            case "vipcn":
                TaskFocusDialog focusDialog = new TaskFocusDialog(context);
                focusDialog.show();
                break;
            case "home":
                Intent homeIntent = new Intent(context, MainActivity.class);
                homeIntent.putExtra("NaviDefault", true);
                // CLEAR_TOP reuses an existing MainActivity in the task and removes the activities
                // above it.
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(homeIntent);
                break;
            case "vip":
                context.startActivity(PayActivity.createIntent(context, ""));
                break;
            case "renew":
                Intent intent = new Intent(context, RenewManagerActivity.class);
                context.startActivity(intent);
                break;
            case "pay":
                Intent payIntent = new Intent(context, FilterActivity.class);
                payIntent.putExtra("typeId", 1);
                payIntent.putExtra("defTagName", "付费");
                context.startActivity(payIntent);
                break;
            case "sign":
                performSign();
                break;
            default:
                break;
        }
    }

    private void performSign() {
        new SignRequester().requestSign(new SignRequester.SignCallback() {
            @Override
            public void onSignResult(SignResp resp) {
                if (resp.isSuccess()) {
                    EventBus.getDefault().post(new SignEvent(resp.number, resp.vipInfo, resp.getSignTipUrl(), true));
                }
                new TaskRequester().requestTasks(); //签到成功或失败都需要刷新任务状态
            }
        });
    }

    @Override
    public void onStop() {
        // The background request is cancelled by its saved id when one was sent; the next call
        // passes this observer to RequestManager, which is the observer all three requests used.
        if (!TextUtils.isEmpty(backgroundRequestId)) {
            RequestManager.getInstance().cancelRequest(backgroundRequestId);
        }
        RequestManager.getInstance().cancelRequest(this);
    }

    @Override
    public void onHttpSuccess(String requestId, Object resp) {
        // One observer serves three requests, so responses are told apart only by id; an id
        // matching none of them is ignored.
        if (requestId.equals(backgroundRequestId)) {
            BackgroundResp backgroundResp = (BackgroundResp) resp;
            view.showPoster(backgroundResp.getBackgroundUrl());

        } else if (requestId.equals(exchangeRequestId)) {
            ExchangeResp exchangeResp = (ExchangeResp) resp;
            view.showExchangeRecords(exchangeResp.getList());

        } else if (requestId.equals(shopRequestId)) {
            ShopResp shopResp = (ShopResp) resp;
            view.showGoods(shopResp.getShopQrcode(), shopResp.getList());
        }
    }

    @Override
    public void onHttpError(String requestId, int responseCode, HttpError error) {
        // Only a shop failure reaches the view, as an empty QR string and a null list; background
        // and exchange failures produce no view call.
        if (requestId.equals(shopRequestId)) {
            view.showGoods("", null);
        }
    }
}
