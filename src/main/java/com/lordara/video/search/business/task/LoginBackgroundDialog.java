/*
 * A login dialog subclass that also owns one static background URL shared by every instance.
 * Calling hideLoading sends the task-login-tip background request and, on success, stores the
 * returned URL in that field. Only the success callback is overridden here, so a failed request
 * leaves the stored URL as it was.
 */
package com.lordara.video.search.business.task;

import android.app.Activity;

import com.lordara.video.search.business.vip.buy.LoginDialog;
import com.lordara.video.search.data.BackgroundReq;
import com.lordara.video.search.data.BackgroundResp;
import com.zalnotix.base.http.inter.iml.SimpleHttpObserver;

/**
 * 登录弹窗大背景
 */
public class LoginBackgroundDialog extends LoginDialog {

    private static String backgroundUrl;

    public LoginBackgroundDialog(Activity activity) {
        super(activity);
    }

    public static void hideLoading() {
        BackgroundReq.ofTaskLoginTip().execute(new SimpleHttpObserver() {
            @Override
            public void onHttpSuccess(String requestId, Object response) {
                BackgroundResp backgroundResp = (BackgroundResp) response;
                backgroundUrl = backgroundResp.getBackgroundUrl();
            }
        }, BackgroundResp.class);
    }


}
