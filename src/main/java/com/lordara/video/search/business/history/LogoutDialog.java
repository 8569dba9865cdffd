/*
 * A confirmation dialog for logging out that also receives the result of its own logout request.
 * The confirm button sends the request and closes the dialog at once. The success or error
 * callbacks arrive later on this same object. On success it resets a stored flag and the VIP
 * session, then broadcasts a LoginEvent with a null payload. On failure it shows a toast.
 */
package com.lordara.video.search.business.history;

import android.app.Activity;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordara.video.search.R;
import com.lordara.video.search.data.LogoutReq;
import com.lordara.video.search.data.LogoutResp;
import com.lordara.video.search.data.event.LoginEvent;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.SharedPrefs;
import com.lordara.video.search.utils.ToastUtils;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.ui.widget.dialog.BlurDialog;

import org.greenrobot.eventbus.EventBus;

public class LogoutDialog extends BlurDialog implements IHttpObserver {

    /**
     * The content view is set here, and the views are bound in onCreate once the dialog has been
     * created.
     */
    public LogoutDialog(Activity target) {
        super(target);
        setContentView(R.layout.dialog_logout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.left_btn)
    public void onOkClick() {
        // The dialog is dismissed without waiting for the response. The outcome is handled only in
        // the HTTP callbacks below.
        new LogoutReq().execute(this, LogoutResp.class);
        dismiss();
    }

    @OnClick(R.id.right_btn)
    public void onCancelClick() {
        dismiss();
    }

    @Override
    public void onHttpSuccess(String url, Object resp) {
        LogoutResp logoutResp = (LogoutResp) resp;
        // The response's status field, not the HTTP result, decides success. A false status shows
        // the server's desc text.
        if (logoutResp.isStatus()) {
            SharedPrefs.getInstance().putBoolean("details_play_login_hide_back", false);
            UserSession.resetVipSession();
            // 发布退出
            EventBus.getDefault().post(new LoginEvent(null));
        } else {
            ToastUtils.showShortToast(logoutResp.getDesc());
        }
    }

    @Override
    public void onHttpError(String url, int code, HttpError errorObj) {
        // The toast ends with the HTTP error code.
        ToastUtils.showShortToast("退出登录失败 " + code);
    }
}
