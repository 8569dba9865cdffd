/*
 * Requests top-bar data as a raw string, sending the version of the top-bar info already held in
 * UserSession. On success it stores the returned string there and posts UpdateTopDataEvent. Errors
 * are ignored and leave the stored info unchanged.
 */
package com.lordara.video.search.utils.request;

import com.lordara.video.search.data.TopReq;
import com.lordara.video.search.data.TopResp;
import com.lordara.video.search.data.event.UpdateTopDataEvent;
import com.lordara.video.search.repository.UserSession;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;
import org.greenrobot.eventbus.EventBus;

/**
 * 顶部功能栏数据请求
 */
public class TopRequester implements IHttpObserver {

    private String requestId;

    public void requestTop() {
        TopResp topResp = UserSession.getTopBarInfo();
        // With no top-bar info stored, the request carries version 0.
        int version = topResp == null ? 0 : topResp.version;
        this.requestId = new TopReq(version).setIsResultDeContent(true).execute(this, String.class);
    }

    @Override
    public void onHttpSuccess(String id, Object data) {
        if (id.equals(requestId)){
            String content = (String)data;
            UserSession.setTopBarInfo(content);
            EventBus.getDefault().post(new UpdateTopDataEvent());
        }
    }

    @Override
    public void onHttpError(String id, int code, HttpError error) {
    }
}
