package com.lordara.video.search.utils.polling;

import com.lordara.base.debug.logger.L;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.GetRequest;
import com.zalnotix.base.http.request.error.HttpError;

/**
 * @desciption: 接口轮询,请求在轮询子线程中发起
 */
public abstract class HttpRequestPolling extends BasePolling implements IHttpObserver {

    private IHttpObserver observer;

    /**
     * Without a duration the poll never times out; -1 is the "unlimited" value kept by
     * BasePolling.
     */
    public HttpRequestPolling(String name, long interval, IHttpObserver observer) {
        this(name, interval, -1L, observer);
    }

    public HttpRequestPolling(String name, long interval, long duration, IHttpObserver observer) {
        super(name, interval, duration);
        // Intervals under 2000 ms are raised to 2000 ms rather than rejected, so a caller asking
        // for 500 ms polls every 2 s.
        if (interval < 2000) {
            L.w("#ApiPolling", "接口轮询过快(" + interval + "ms), 强制轮询间隔为2000ms");
            this.interval = 2000L;
        }
        this.observer = observer;
    }

    @Override
    protected void doPoll() {
        // Runs on the polling thread. This poller is the observer, so results pass through
        // onHttpSuccess/onHttpError before reaching the outer observer.
        newRequest().execute(HttpRequestPolling.this, getResponseClass());
    }

    @Override
    public void setInterval(long interval) {
        // Keeps the 2000 ms floor. The base class may still ignore the value if it exceeds the
        // duration.
        super.setInterval(Math.max(2000, interval));
    }

    /**
     * 重写函数定义HttpRequest
     */
    @SuppressWarnings("rawtypes")
    protected abstract GetRequest newRequest();

    /**
     * 重写函数定义返回数据类型
     */
    @SuppressWarnings("rawtypes")
    protected abstract Class getResponseClass();

    @Override
    protected void onStop() {
        // Requests are cancelled after the base cleanup, still on the polling thread, just before
        // its looper quits.
        super.onStop();
        // 接口查询,停止时取消请求
        RequestManager.getInstance().cancelRequest(this);
    }

    @Override
    public void onHttpSuccess(String apiName, Object result) {
        // A null observer is allowed and simply receives nothing.
        if (observer != null) {
            observer.onHttpSuccess(apiName, result);
        }
    }

    @Override
    public void onHttpError(String apiName, int statusCode, HttpError error) {
        if (observer != null) {
            observer.onHttpError(apiName, statusCode, error);
        }
    }

    @Override
    public synchronized void pause() {
        // Already queued poll messages are dropped by the base class, and any request in flight is
        // cancelled here.
        super.pause();
        // 接口查询,暂停的时候取消请求
        RequestManager.getInstance().cancelRequest(this);
    }

}
