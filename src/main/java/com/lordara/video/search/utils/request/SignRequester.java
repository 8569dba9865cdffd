/*
 * Sends a sign-in request and reports the outcome to the caller's SignCallback: the parsed
 * SignResp on success, or null on error.
 */
package com.lordara.video.search.utils.request;

import com.lordara.video.search.data.SignReq;
import com.lordara.video.search.data.SignResp;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

/**
 * 签到请求器
 */
public class SignRequester implements IHttpObserver {

    /**
     * Replaced on each requestSign call, so results are delivered to whichever callback was stored
     * most recently.
     */
    private SignCallback callback;

    public void requestSign(SignCallback signListener) {
        if (signListener == null) {
            throw new IllegalArgumentException("signListener can not null");
        }
        this.callback = signListener;

        new SignReq().execute(this, SignResp.class);
    }

    @Override
    public void onHttpSuccess(String id, Object data) {
        // No id comparison is made, so every success delivered to this observer is passed on.
        SignResp signResp = (SignResp) data;

        if (callback != null) {
            callback.onSignResult(signResp);
        }
    }

    @Override
    public void onHttpError(String id, int code, HttpError error) {
        if (callback != null) {
            callback.onSignResult(null);
        }
    }

    public interface SignCallback {
        void onSignResult(SignResp signResp);
    }
}
