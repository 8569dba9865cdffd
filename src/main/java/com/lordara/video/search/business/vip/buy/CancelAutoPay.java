/*
 * Shows the user's auto-renewal contract and lets them cancel it. initData registers for bus
 * events, shows the loading view and calls requestRenewalInfo with the session access token. A
 * "0000" reply with an object payload shows the next charge time, stores the contract id and wires
 * the cancel button to a confirmation dialog whose confirm calls cancelRenewal. A 401 or 403 from
 * either request records which request failed in errorStage and asks UserSession to refresh the
 * token; the resulting TokenEvent is handled 5 s later by handleTokenEvent, which repeats that
 * request. A "10000" code from either request clears the tokens, opens MainActivity and posts a
 * LoginoutEvent.
 */
package com.lordara.video.search.business.vip.buy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.lordara.video.search.R;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.business.lottery.dialog.BaseMessageDialogCancel;
import com.lordara.video.search.business.lottery.dialog.LotteryActivateVipCardDialogCancel;
import com.lordara.video.search.business.main.MainActivity;
import com.lordara.video.search.data.CancelRenewalReq;
import com.lordara.video.search.data.CancelRenewalResp;
import com.lordara.video.search.data.RenewalReq;
import com.lordara.video.search.data.RenewalResp;
import com.lordara.video.search.data.event.LoginoutEvent;
import com.lordara.video.search.data.event.TokenEvent;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.ToastUtils;
import com.lordara.video.search.utils.report.DplusEvents;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Within this class, setResult is called only after a successful cancellation, with RESULT_OK and
 * the boolean extra result_key set to true.
 */
public class CancelAutoPay extends BaseActivity {
    @BindView(R.id.btn_cancelauto)
    Button cancelBtn;
    @BindView(R.id.cancel_tip)
    TextView cancelTip;
    @BindView(R.id.cancel_time)
    TextView cancelTime;
    private final String TAG = "CancelAutoPay";
    @BindView(R.id.cancel_loading_view)
    View mLoadingView;
    /**
     * Holds the session access token, not a separate id. It is read in initData and again after
     * each successful token refresh, and is sent as the first argument of both requests.
     */
    private String userId = "";
    // 1: the renewal query needs a refreshed token, 2: the cancellation needs a refreshed token
    private int errorStage = 0;
    /**
     * Filled from the renewal query's data and null until a query returns an object payload. The
     * cancel button and a token-refresh retry of the cancellation both read it.
     */
    private String renewalContractId;
    /**
     * Incremented when a delayed retry runs, not when the event arrives. onTokenEvent stops
     * scheduling retries once the count reaches 3.
     */
    private int tokenEventCount = 0;
    /**
     * Runs the delayed retries on the main looper. onDestroy removes all of its pending callbacks,
     * so no retry runs against a destroyed activity.
     */
    private final Handler mRetryHandler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancelautopay;
    }

    @Override
    protected void initData(Bundle bundle) {
        // Registered before the first request so that the TokenEvent caused by a 401 or 403 reply
        // can reach onTokenEvent.
        EventBus.getDefault().register(this);
        // Stays visible until a success reply or a non-auth error hides it. Auth errors and the
        // "10000" path leave it showing.
        mLoadingView.setVisibility(View.VISIBLE);
        userId = UserSession.getAccessToken();
        requestRenewalInfo(userId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenEvent(TokenEvent event) {
        AppLog.info(TAG, "onTokenEvent");
        if (tokenEventCount < 3) {
            // Waits 5000 ms before retrying. For example, once the third scheduled retry has run
            // and raised the count to 3, later events are only logged.
            mRetryHandler.postDelayed(() -> handleTokenEvent(event), 5000L);
        }
    }

    // Retries the request that failed before the token was refreshed
    private void handleTokenEvent(TokenEvent event) {
        tokenEventCount++;
        // Retries only when the refresh reports success and the session is valid. Otherwise the
        // event is consumed without any request.
        if (event.issuccess && UserSession.isSessionValid()) {
            userId = UserSession.getAccessToken();
            // errorStage 2, set by a failed cancellation, repeats the cancellation with the stored
            // contract id. 0 or 1 repeats the renewal query with the new token.
            if (errorStage > 1) {
                cancelRenewal(renewalContractId);
            } else {
                requestRenewalInfo(userId);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRetryHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    public void requestRenewalInfo(String userId) {
        // The observer receives the parsed RenewalResp as its Object argument, because
        // RenewalResp.class is passed as the response type.
        new RenewalReq(userId).execute(new IHttpObserver() {

            @Override
            public void onHttpSuccess(String s, Object o) {
                Gson gson = new Gson();
                RenewalResp userInfoResp = (RenewalResp) o;
                AppLog.info(TAG, "userInfoResp:" + userInfoResp.toString());
                if ("0000".equals(userInfoResp.getCode())) {
                    mLoadingView.setVisibility(View.GONE);
                    // The payload is parsed into RenewalResp.Data only when it is a JSON object.
                    // Any other JSON shape is treated as "no contract", and the cancel button
                    // stays hidden.
                    if (userInfoResp.getData().isJsonObject()) {
                        RenewalResp.Data data = gson.fromJson(userInfoResp.getData(), RenewalResp.Data.class);
                        String mNextChargeTime;

                        cancelTip.setVisibility(View.VISIBLE);
                        mNextChargeTime = data.getNextChargeTime();
                        cancelTime.setVisibility(View.VISIBLE);
                        cancelTime.setText(mNextChargeTime);
                        DplusEvents.reportAutoRenewPageShow(mNextChargeTime);
                        cancelBtn.setVisibility(View.VISIBLE);

                        // Kept in a field so the click handler below and any later retry after a
                        // token refresh use the same contract id.
                        renewalContractId = data.getRenewalContractId();


                        // The click opens a confirmation dialog first. Only its confirm callback
                        // sends the cancellation request.
                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                LotteryActivateVipCardDialogCancel dialog = LotteryActivateVipCardDialogCancel.newInstance("确定取消自动续费吗？", "取消自动续费");
                                dialog.setCallback(new BaseMessageDialogCancel.ButtonClickListener() {
                                    @Override
                                    public void onClick() {
                                        AppLog.info(TAG, "onClick onDismiss");
                                        // Sends the request before dismissing the dialog. The
                                        // dialog's own reference is captured from the enclosing
                                        // click handler.
                                        cancelRenewal(renewalContractId);
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show(getSupportFragmentManager(), "showActivateVipCardDialog");
                            }
                        });

                    } else {
                        // The no-contract branch sets only the time text and reports the page with
                        // a fixed label instead of a charge time.
                        AppLog.info(TAG, "没有签约");
                        cancelTime.setVisibility(View.VISIBLE);
                        cancelTime.setText("您暂未开通续费套餐");
                        DplusEvents.reportAutoRenewPageShow("暂未开通续费套餐");
                    }
                } else if ("10000".equals(userInfoResp.getCode())) {
                    UserSession.clearTokens();
                    Intent mainIntent = new Intent(CancelAutoPay.this, MainActivity.class);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mainIntent);
                    EventBus.getDefault().post(new LoginoutEvent());
                } else {
                    // Any other code only hides the loading view, and no message is shown.
                    mLoadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onHttpError(String s, int code, HttpError httpError) {
                Log.i(TAG, s);
                switch (code) {
                    case 401:
                    case 403:
                        ToastUtils.showLongToast("请求服务器失败：" + code);
                        // Marks the renewal query as the request that handleTokenEvent must repeat
                        // once the refresh posts its TokenEvent.
                        errorStage = 1;
                        UserSession.refreshToken(CancelAutoPay.this);
                        break;
                    // Other HTTP errors are not retried: the user gets a toast with the status
                    // code, and the page stays without contract details.
                    default:
                        ToastUtils.showLongToast("请求服务器失败：" + code);
                        mLoadingView.setVisibility(View.GONE);
                        break;
                }
            }


        }, RenewalResp.class);

    }


    private void cancelRenewal(String renewalContractId) {
        // Reads the userId field rather than a parameter, so a retry after a token refresh sends
        // the new token.
        new CancelRenewalReq(userId, renewalContractId).execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String s, Object o) {
                CancelRenewalResp cancelRenewalResp = (CancelRenewalResp) o;
                AppLog.info(TAG, "cancelRenewalResp:" + cancelRenewalResp.getMsg() + "  " + cancelRenewalResp.getCode());

                // On success, a toast is shown, the result is reported, RESULT_OK is returned to
                // the caller and the activity closes.
                if ("0000".equals(cancelRenewalResp.getCode())) {
                    ToastUtils.showLongToast("取消续费成功");
                    DplusEvents.reportAutoRenewCancelClick("取消成功");
                    Intent intent = new Intent();
                    intent.putExtra("result_key", true);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if ("10000".equals(cancelRenewalResp.getCode())) {
                    UserSession.clearTokens();
                    Intent mainIntent = new Intent(CancelAutoPay.this, MainActivity.class);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mainIntent);
                    EventBus.getDefault().post(new LoginoutEvent());
                } else {
                    ToastUtils.showLongToast("取消失败！" + cancelRenewalResp.getMsg());
                    DplusEvents.reportAutoRenewCancelClick("取消失败");
                    finish();
                }


            }

            @Override
            public void onHttpError(String s, int code, HttpError httpError) {
                switch (code) {
                    case 401:
                    case 403:
                        // Unlike the query's auth error, no toast is shown here. errorStage 2
                        // makes the next handled TokenEvent repeat the cancellation.
                        errorStage = 2;
                        UserSession.refreshToken(CancelAutoPay.this);
                        break;
                    default:
                        // Any other HTTP error closes the activity after the toast, so the
                        // cancellation is not retried.
                        ToastUtils.showLongToast("请求服务器失败：" + code);
                        finish();
                        break;
                }
            }
        }, CancelRenewalResp.class);
    }
}
