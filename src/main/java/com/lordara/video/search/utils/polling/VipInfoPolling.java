/*
 * Polls member info through HttpRequestPolling by supplying VipInfoReq and VipInfoResp, and stores
 * every result in UserSession before handing it on to the parent's callbacks.
 */
package com.lordara.video.search.utils.polling;

import com.lordara.video.search.data.VipInfoReq;
import com.lordara.video.search.data.VipInfoResp;
import com.lordara.video.search.repository.UserSession;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.GetRequest;
import com.zalnotix.base.http.request.error.HttpError;

/**
 * @desciption:循环获取会员信息并更新当前用户状态
 */
public class VipInfoPolling extends HttpRequestPolling {

    public VipInfoPolling(Object context, long interval, IHttpObserver observer) {
        // The thread name combines the context's class name and hash code so pollers from
        // different owners can be told apart in logs.
        super("VipInfo<<" + context.getClass()
                .getSimpleName() + "#" + context.hashCode(), interval, observer);
    }

    @Override
    protected GetRequest newRequest() {
        return new VipInfoReq();
    }

    @Override
    protected Class getResponseClass() {
        return VipInfoResp.class;
    }

    @Override
    public void onHttpSuccess(String apiName, Object result) {
        UserSession.setVipInfo((VipInfoResp) result);
        super.onHttpSuccess(apiName, result);
    }

    @Override
    public void onHttpError(String apiName, int statusCode, HttpError error) {
        // A 204 reply means there is no member info, so the stored info is cleared before the
        // error is passed on.
        if (statusCode == 204) {
            UserSession.setVipInfo((VipInfoResp) null);
        }
        super.onHttpError(apiName, statusCode, error);
    }
}
