/*
 * Drives the main screen's startup and its dialogs. init registers this presenter on the default
 * EventBus, starts the hot-search, params, logout, login, top and task requesters, then fetches
 * VIP info and may auto-sign. The sign request uses this presenter as its own HTTP observer, and
 * onHttpSuccess matches the returned id against signRequestId before posting a SignEvent. A
 * NoUpdateEvent on the main thread requests the main dialog, and if that fails for a session whose
 * VIP info has a blank phone, a bind-phone dialog request follows. Navigation is loaded separately
 * through loadNavi, and onDestroy unregisters from the bus and clears the user session.
 */
package com.lordara.video.search.business.main;

import android.content.Context;

import com.lordara.base.utils.StringUtils;
import com.lordara.video.search.base.presenter.BasePresenter;
import com.lordara.video.search.data.BindPhoneReq;
import com.lordara.video.search.data.BindPhoneResp;
import com.lordara.video.search.data.MainDialogReq;
import com.lordara.video.search.data.MainDialogResp;
import com.lordara.video.search.data.NaviResp;
import com.lordara.video.search.data.SignReq;
import com.lordara.video.search.data.SignResp;
import com.lordara.video.search.data.VipInfoResp;
import com.lordara.video.search.data.event.LoginEvent;
import com.lordara.video.search.data.event.NoUpdateEvent;
import com.lordara.video.search.data.event.SignEvent;
import com.lordara.video.search.repository.RemoteConfig;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.SharedPrefs;
import com.lordara.video.search.utils.request.CouponListRequester;
import com.lordara.video.search.utils.request.HotSearchRequester;
import com.lordara.video.search.utils.request.LoginRequester;
import com.lordara.video.search.utils.request.LogoutRequester;
import com.lordara.video.search.utils.request.NaviRequester;
import com.lordara.video.search.utils.request.ParamsRequester;
import com.lordara.video.search.utils.request.TaskRequester;
import com.lordara.video.search.utils.request.TopRequester;
import com.lordara.video.search.utils.request.VipInfoRequester;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivityPresenter extends BasePresenter implements MainContract.Presenter {

    private Context context;
    private MainContract.MainView view;
    /**
     * Id returned by the sign request; onHttpSuccess compares against it so that results of other
     * requests using this presenter as observer are ignored.
     */
    private String signRequestId;

    MainActivityPresenter(Context context, MainContract.MainView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void init() {
        // The guard keeps a repeated init from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        new HotSearchRequester().requestHotSearch();
        new ParamsRequester().start();

        new LogoutRequester().requestLogout();
        new LoginRequester().requestLogin();
        new TopRequester().requestTop();
        new TaskRequester().requestTasks();
        checkVipSign();
        // Posts the cached VIP info as a LoginEvent immediately, independent of the login request
        // started above, which may still be in flight.
        if (UserSession.hasVipInfo()) {
            EventBus.getDefault().post(new LoginEvent(UserSession.getVipInfo()));
        }
        // Coupons are fetched only for a session with VIP info whose coupon flag is not yet set.
        if (UserSession.hasVipInfo() && !UserSession.isCouponFlag()) {
            new CouponListRequester().requestCoupons();
        }
    }

    private void checkVipSign() {
        new VipInfoRequester().requestVipInfo(new VipInfoRequester.VipInfoCallback() {
            @Override
            public void onVipInfoResult(boolean success, VipInfoResp vipInfo) {
                // Auto-sign needs all four conditions: a successful callback, non-null info, the
                // remote auto-sign switch on, and the VIP info allowing a sign; if any is false,
                // nothing happens.
                if (success && vipInfo != null && RemoteConfig.isAutoSign() && vipInfo.canSign()) {
                    requestSign();
                }
            }
        });
    }

    private void requestSign() {
        // Passes this presenter as observer, so the response arrives in onHttpSuccess below;
        // storing the id lets that method recognise it.
        signRequestId = new SignReq().execute(this, SignResp.class);
    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus, lets the base class tear down, then clears the shared user
        // session, so a later init starts without VIP info.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        UserSession.clearSession();
    }

    public void requestMainDialog() {
        // The id and time of the last shown dialog go into the request; both are 0 when nothing
        // has been stored yet, as on first launch.
        int lastMainDialogId = SharedPrefs.getInstance().getInt("main_ad_dialog_id", 0);
        long lastMainDialogTime = SharedPrefs.getInstance().getLong("main_ad_dialog_time", 0L);

        MainDialogReq req = new MainDialogReq(lastMainDialogId, lastMainDialogTime);
        req.execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String requestId, Object result) {
                MainDialogResp resp = (MainDialogResp) result;

                // Saves the returned id and server pop time so the next request reports this
                // dialog as the last one shown.
                SharedPrefs.getInstance().putInt("main_ad_dialog_id", resp.getDialogId());
                SharedPrefs.getInstance().putLong("main_ad_dialog_time", resp.getServerPopTime());

                view.showMainDialog(resp.getPicUrl(), resp.getCountDownNumber(), resp.getAction(), resp.getName());
            }

            @Override
            public void onHttpError(String requestId, int errCode, HttpError errBody) {
                // A failed main-dialog request falls back to the bind-phone dialog, but only when
                // VIP info exists and its phone is blank.
                if (UserSession.hasVipInfo() && StringUtils.isBlank(UserSession.getVipInfo().getPhone())) {
                    requestBindPhone();
                }
            }
        }, MainDialogResp.class);
    }

    public void requestBindPhone() {
        BindPhoneReq req = new BindPhoneReq();
        req.execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String requestId, Object result) {
                BindPhoneResp resp = (BindPhoneResp) result;
                // The pop time is stored under main_bind_phone_time; nothing in this class reads
                // it back.
                SharedPrefs.getInstance().putLong("main_bind_phone_time", resp.getPopTime());

                view.showBindPhoneDialog(resp.getBackground(), resp.getQrcode(), resp.getInterval(), resp.getName());
            }

            // Errors are ignored, so no bind-phone dialog is shown.
            @Override
            public void onHttpError(String requestId, int errCode, HttpError errBody) {
            }
        }, BindPhoneResp.class);

    }

    @Override
    public void loadNavi() {
        new NaviRequester(new NaviRequester.NaviCallback() {
            @Override
            public void onNaviLoaded(NaviResp naviRes) {
                AppLog.debug("MainActivityPresenter", "onNaviHttpSuccess");
                if (view != null) {
                    view.showNavi(naviRes);
                }
            }

            @Override
            public void onNaviError(int errorCode) {
                AppLog.debug("MainActivityPresenter", "onNaviHttpError:" + errorCode);
                //导航栏配置无
                if (view != null) {
                    // MainView has no separate error method, so null is the signal that navigation
                    // could not be loaded.
                    view.showNavi(null);
                }
            }
        }).requestNavi(0);
    }

    @Override
    public void onHttpSuccess(String requestId, Object result) {
        // Before requestSign runs, signRequestId is null and equals returns false, so any result
        // is ignored.
        if (requestId.equals(signRequestId)) {
            SignResp signResp = (SignResp) result;
            // The sign count, updated VIP info and tip URL are posted only for a non-null,
            // successful response.
            if (signResp != null && signResp.isSuccess()) {
                EventBus.getDefault().post(new SignEvent(signResp.getNumber(), signResp.getVipInfo(), signResp.getSignTipUrl()));
            }
        }
    }

    /**
     * Delivered on the main thread; the main dialog is requested only after a NoUpdateEvent is
     * posted, never from init.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoUpdateEvent(NoUpdateEvent event) {
        requestMainDialog();
    }

}
