/*
 * Fetches VIP activity tags, stores them in UserSession and posts VipActivityEvent.
 * requestVipActivity throttles this with a timestamp shared by all instances, while
 * fetchVipActivity always sends a request.
 */
package com.lordara.video.search.utils.request;

import com.lordara.base.debug.logger.L;
import com.lordara.video.search.data.VipActivityReq;
import com.lordara.video.search.data.VipActivityResp;
import com.lordara.video.search.data.event.VipActivityEvent;
import com.lordara.video.search.repository.UserSession;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;
import org.greenrobot.eventbus.EventBus;

/**
 * Vip活动请求器
 */
public class VipActivityRequester implements IHttpObserver {

    /**
     * Static and starting at 0, so the first call in a process always fetches. It is set only
     * after a success, so an error lets the next call retry at once.
     */
    private static long lastRequestTime;//上次请求时间


    public void requestVipActivity() {
        // 5分钟内刚请求过，则直接通知使用已有结果
        long oldTime = lastRequestTime;
        // For example, a success 120000 ms ago gives an interval below 300000, so only the event
        // is posted and listeners reuse the stored values.
        long interval = System.currentTimeMillis() - oldTime;
        if (interval < 300000) {// 5分钟
            EventBus.getDefault().post(new VipActivityEvent());
            return;
        }

        fetchVipActivity();
    }


    public void fetchVipActivity() {
        new VipActivityReq().execute(this, VipActivityResp.class);
    }

    @Override
    public void onHttpSuccess(String id, Object data) {
        VipActivityResp activityResp = (VipActivityResp) data;
        UserSession.setLoginType(activityResp.getTopTag());
        UserSession.setDefinition(activityResp.getDetailTag());
        UserSession.setVipDrawFlag(activityResp.getDetailCardId());

        EventBus.getDefault().post(new VipActivityEvent());
        // Stamped after the event is posted.
        lastRequestTime = System.currentTimeMillis();
    }

    @Override
    public void onHttpError(String id, int code, HttpError error) {
        L.e("VipActivity", code + "\n" + error);
    }

}
