/*
 * Fetches remote configuration as key/value items and mirrors it into SharedPrefs. Each received
 * key is written, and any key listed by RemoteConfig.getConfigKeys() that the response no longer
 * contains is removed. After both passes, a PushIntervalEvent is posted on the default EventBus.
 * Errors are ignored, leaving stored values as they were.
 */
package com.lordara.video.search.utils.request;

import com.lordara.base.debug.logger.L;
import com.lordara.video.search.data.ParamsReq;
import com.lordara.video.search.data.ParamsResp;
import com.lordara.video.search.data.event.PushIntervalEvent;
import com.lordara.video.search.repository.RemoteConfig;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.SharedPrefs;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 参数配置获取
 */

public class ParamsRequester implements IHttpObserver {

    private String requestId;

    public void start() {
        sendParamsRequest();
    }

    private void sendParamsRequest() {
        this.requestId = new ParamsReq()
                .execute(this, ParamsResp.class);
    }

    @Override
    public void onHttpSuccess(String id, Object data) {
        if (id.equals(requestId)) {
            List<ParamsResp.Item> paramsList = ((ParamsResp) data).getList();
            List<String> oldKeys = RemoteConfig.getConfigKeys();
            for (ParamsResp.Item item : paramsList) {
                // Each item is logged only when L.isOpenLog() is true.
                if (L.isOpenLog()) AppLog.debug("ParamsRequester", item.toString());
                SharedPrefs.getInstance().putString(item.getKey(), item.getValue());
                // Removing each received key leaves oldKeys holding only keys absent from this
                // response. For example, old keys a, b and c with received items a and c leave
                // only b to be removed below.
                oldKeys.remove(item.getKey());
            }

            for (String k : oldKeys) {
                AppLog.debug("ParamsRequester", "remove key: " + k);
                SharedPrefs.getInstance().remove(k);
            }

            EventBus.getDefault().post(new PushIntervalEvent());
        }
    }

    @Override
    public void onHttpError(String id, int code, HttpError error) {

    }
}
