/*
 * Sends a login request and records the outcome in UserSession: the response on success, or null
 * on an error for the same request. A non-null success also posts PreLoadEvent on the default
 * EventBus after the login info is saved.
 */
package com.lordara.video.search.utils.request;

import com.lordara.video.search.data.LoginReq;
import com.lordara.video.search.data.LoginResp;
import com.lordara.video.search.data.event.PreLoadEvent;
import com.lordara.video.search.repository.UserSession;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;
import org.greenrobot.eventbus.EventBus;

/**
 * 登录请求器
 */
public class LoginRequester implements IHttpObserver {

    private String requestId;

    public void requestLogin() {
        this.requestId = new LoginReq().execute(this, LoginResp.class);
    }

    @Override
    public void onHttpSuccess(String id, Object data) {
        if (id.equals(requestId)) {
            LoginResp loginResp = (LoginResp) data;
            // Stored before the null check, so a null response still overwrites earlier login
            // info. PreLoadEvent is posted only once a non-null response has been saved.
            UserSession.setLoginInfo(loginResp);
            if (loginResp != null) {
                EventBus.getDefault().post(new PreLoadEvent());
            }
        }
    }

    @Override
    public void onHttpError(String id, int code, HttpError error) {
        if (id.equals(requestId)) {
            UserSession.setLoginInfo((LoginResp) null);
        }
    }
}
