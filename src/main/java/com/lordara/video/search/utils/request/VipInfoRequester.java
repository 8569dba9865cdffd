/*
 * Fetches VIP display info, reports it to an optional callback and keeps it in UserSession. On
 * success the callback gets true with the response. On error it gets null, with the flag true only
 * for status 403, and 403 is also the only error that clears the stored info.
 */
package com.lordara.video.search.utils.request;

import com.lordara.video.search.data.VipInfoReq;
import com.lordara.video.search.data.VipInfoResp;
import com.lordara.video.search.repository.UserSession;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

/**
 * Vip展示信息请求器
 */
public class VipInfoRequester implements IHttpObserver {
    private VipInfoCallback callback;

    public void requestVipInfo(VipInfoCallback callback) {
        this.callback = callback;

        new VipInfoReq().execute(this, VipInfoResp.class);
    }

    @Override
    public void onHttpSuccess(String id, Object data) {
        VipInfoResp vipInfoResp = (VipInfoResp) data;
        if (callback != null){
            callback.onVipInfoResult(true, vipInfoResp);
        }
        // The session is written only after the callback returns.
        UserSession.setVipInfo(vipInfoResp);
    }

    @Override
    public void onHttpError(String id, int code, HttpError error) {
        boolean isLogout = code == 403;

        if (callback != null){
            callback.onVipInfoResult(isLogout, null);
        }
        if (isLogout){
            UserSession.setVipInfo((VipInfoResp)null);
        }
    }

    public interface VipInfoCallback{
        void onVipInfoResult(boolean isLogout, VipInfoResp vipInfoResp);
    }
}
