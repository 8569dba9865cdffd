/*
 * Runs one request at a time and delivers its outcome to a single observer. reqAsy schedules a
 * task that marks the engine as loading and then either serves asset data or sends the request
 * through OkHttp via HttpRequestFactory. Both paths end in onDataReturned, which parses on an IO
 * thread, stores the response, clears the loading flag and calls notifyObserver. notifyObserver
 * then chooses a success callback, a hand-off to RequestManager, a delayed retry through
 * HttpDataHandler, or an error callback. The loading flag makes a second request throw until the
 * first response has been handled.
 */
package com.zalnotix.base.http.request.base;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lordara.base.bean.HttpStatusCode;
import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.ThreadUtils;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.cipher.RespParser;
import com.zalnotix.base.http.inter.IDataEngine;
import com.zalnotix.base.http.inter.IHttpObservable;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.inter.IHttpRequestFactory;
import com.zalnotix.base.http.inter.IHttpTaskCallBack;
import com.zalnotix.base.http.reporter.HttpStatusCodeReporter;
import com.zalnotix.base.http.reporter.HttpsApiFailReporter;
import com.zalnotix.base.http.request.BaseRequest;
import com.zalnotix.base.http.request.base.bean.HttpConfig;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.base.http.request.result.HttpResponse;
import com.zalnotix.base.http.request.result.SimpleHttpResponse;
import com.zalnotix.base.http.request.utils.HttpUtils;
import com.zalnotix.base.http.xkl.XKLUtils;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 接收、缓存、分发网络返回的数据
 */
public class DataEngine implements IDataEngine, IHttpObservable, IHttpTaskCallBack {

    public static String HS3 = "572kGozQgjaXk71wUF71Y7ZCgUpQ44192RjYFNNEJjWtCBXnSfYcMhKx%2FrXMCwnL8r3b45yzFVPhsetxXVOMsDfxTt3bLfs92y22JTmzGysFP56IMRVupbgnqbh2e61d0Sek18QYAn6aEtR0owERoguAYZm4%2FXJNeHh%2FkncFXZ6ulad4SGjHsmdj6HbisL6Np8ncjLdvmMebqouZvYkfq53iZiToEKCUZucCqencOWsvAOGn3ai%2F54sCrCVOe6owdAtDaD9uHsiVrUB%2B8dIMXo88JzyLC0Tm87I8oYqEsHLftZkmrktdvI%2FmyiJcqobjQg7QhAcESN4ythvhiFQD3GxElvAD4gODRLxQekXDflkD%2FUrjA4J0uKD3N4Qmko2sNVhVMZK9kNo8cXvz7903mPSreQfaDIS5YDz9b2VN2mtqKxsFnUM0wvQifn1HECeLKmwh2w654SJy76uEalcQX0mGfAqekGccFBloYBDeLErc39V6m%2BcMOAW3Ho4patbs";
    public static final String TAG = "DataEngine";

    /**
     * Set in checkRequest and cleared in handleParserResult; a request started in between throws
     * IllegalStateException.
     */
    private boolean mIsLoading = false;
    /**
     * Set only by unRegisterObserver and never reset, so once cancelled this engine schedules no
     * more retries.
     */
    private boolean mIsCancel;

    /**
     * Assigned only for work-thread types 8193 and 8194; it is what unRegisterObserver cancels.
     */
    private Future<?> mReqFuture;
    private BaseRequest mRequest;
    private Class<?> mEntityType;
    private IHttpObserver mObserver;
    private Handler mHandler;
    private HttpResponse mHttpResponse;
    private IHttpRequestFactory mHttpRequestFactory;
    private String mReqUrl;

    private Runnable mReqTask;


    public DataEngine(BaseRequest request, IHttpObserver observer, Class<?> entityType) {
        this.mRequest = request;
        this.mEntityType = entityType;
        registerObserver(observer);
        // Bound to the main looper, so asset deliveries and retry messages are handled on the main
        // thread.
        this.mHandler = new HttpDataHandler(this, Looper.getMainLooper());
        mHttpRequestFactory = new HttpRequestFactory(request, this);
    }

    @Override
    public SimpleHttpResponse reqSyn() {
        checkRequest();
        return mHttpRequestFactory.getSynRequest().reqSyn();
    }

    @Override
    public void reqAsy() {
        // The task is created once and reused, so every retry reruns the same Runnable.
        mReqTask = mReqTask == null ? new Runnable() {
            @Override
            public void run() {
                checkRequest();
                // checkRequest runs first, so the asset path also marks the engine as loading. An
                // interrupt from mReqFuture.cancel(true) that arrives before this check skips the
                // network send.
                if (!checkReqByAsserData() && !Thread.currentThread().isInterrupted()) {
                    doReqAsy();
                }
            }
        } : mReqTask;

        // 8193 and 8194 run on the IO and cache executors and keep the future. 8195 runs inline on
        // the caller's thread, so checkRequest exceptions reach the caller. Any other value runs
        // on the IO thread without storing a future, so unRegisterObserver cannot cancel that run.
        switch (mRequest.getReqWorkThreadType()) {
            case 8193:
                mReqFuture = ThreadUtils.runOnIOThread(mReqTask);
                break;
            case 8194:
                mReqFuture = ThreadUtils.runOnCacheThread(mReqTask);
                break;
            case 8195:
                mReqTask.run();
                break;
            default:
                ThreadUtils.runOnIOThread(true, mReqTask);
                break;
        }
    }

    private boolean checkReqByAsserData() {
        // Goes to the network only when the reporter's isReportHttp is true for this request;
        // otherwise the asset response is used and true stops doReqAsy.
        if (HttpStatusCodeReporter.getInstance().isReportHttp(mRequest)) return false;

        L.d(TAG, (mRequest.method() == HttpUtils.POST ? "POST" : "GET") + "：" + mReqUrl);
        mHttpRequestFactory.getAssertDataRequest().reqAssertData();
        return true;
    }

    private void doReqAsy() {
        // An invalid URL becomes an SC_ILLEGAL_URL response sent through onDataReturned, so
        // loading is cleared and the observer gets the normal failure path.
        if (!HttpUtils.isValidUrl(mReqUrl)) {
            errorByBadUrl();
            return;
        }
        mHttpRequestFactory.getAsyRequest().reqAsy();
    }

    private void errorByBadUrl() {
        HttpResponse response = new HttpResponse();
        response.setStatusCode(HttpStatusCode.SC_ILLEGAL_URL);
        response.setReqType(mRequest.reqType());
        response.setParseRspType(mRequest.getParseRspType());
        response.setBody(new HttpError("bad url"));
        onDataReturned(response);
    }

    /**
     * Order matters: null check, then busy check, then mark loading and snapshot the URL. mReqUrl
     * therefore holds the URL as it was when this attempt started.
     */
    private void checkRequest() {
        if (mRequest == null) {
            throw new IllegalStateException("request is null");
        }
        if (isLoading()) {
            // IHttpRequest正在请求数据
            throw new IllegalStateException("DataEngine: 正在请求数据!");
        }
        setLoading(true);
        mReqUrl = mRequest.reqUrl();
    }

    @Override
    public void onDataReturned(final HttpResponse response) {
        ThreadUtils.runOnIOThread(true, new Runnable() {
            @Override
            public void run() {
                // RespParser acts on the response before it is stored, so notifyObserver and the
                // observer see the parsed body.
                RespParser.parseResponse(response, mEntityType);
                handleParserResult();
            }

            private void handleParserResult() {
                setHttpResponse(response);
                // Loading is cleared before notifyObserver so that a retry's reqAsy passes
                // checkRequest.
                setLoading(false);
                notifyObserver();
            }
        });
    }

    @Override
    public void notifyObserver() {
        // The checks run in a fixed order: success, then V3 hand-off, then retry for 5xx, then
        // failure; each response takes exactly one branch.
        if (isHttpSuccessCallback()) return;

        if (isV3FirstFail(mRequest, mHttpResponse)) return;

        if (isRetryHttpReq(mHttpResponse.getStatusCode()))
            RetryHttpReq();
        else
            HttpFailCallback();
    }

    /**
     * 状态码为 V3 时，将响应交给 RequestManager 处理
     *
     * @param request      请求
     * @param httpResponse 接口返回的结果
     * @return true 拦截
     */
    private boolean isV3FirstFail(BaseRequest request, HttpResponse httpResponse) {
        // isV3 requires SC_OK, reqType 2 and isReportHttp. Because the success check runs first,
        // an SC_OK response reaching this point has a null or HttpError body.
        boolean intercept = isV3(httpResponse.getStatusCode());
        if (intercept) {
            httpResponse.setV3KeyListRequestBuilder(request.getV3KeyApiRequestBuilder());
            RequestManager.getInstance().addHttpResponse(httpResponse);
        }
        return intercept;
    }

    private boolean isHttpSuccessCallback() {
        boolean isHttpSuccess = isHttpSuccess();
        if (isHttpSuccess) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // mObserver is read on the UI thread, so an unRegisterObserver that lands
                    // before this runs suppresses the callback, while the request is still
                    // removed.
                    if (mObserver != null)
                        mObserver.onHttpSuccess(taskId(), mHttpResponse.getBody());
                    RequestManager.getInstance().removeRequestById(taskId());
                }
            });
            // Success reporting runs on the current IO thread and does not wait for the UI
            // callback.
            HttpStatusCodeReporter.getInstance().reporterHttpSuccess(mRequest, mHttpResponse);
        }
        return isHttpSuccess;
    }

    private void HttpFailCallback() {
        // The code is narrowed to short for the reporter and the observer callback.
        final short statusCode = (short) mHttpResponse.getStatusCode();
        HttpStatusCodeReporter.getInstance().report(mRequest, statusCode);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mObserver != null)
                    mObserver.onHttpError(taskId(), statusCode, getHttpError(statusCode));
                RequestManager.getInstance().removeRequestById(mRequest.getId());
            }
        });
    }

    private HttpError getHttpError(short code) {
        // A null body falls back to a generic "unknown error" HttpError.
        HttpError error = (HttpError) mHttpResponse.getBody();
        if (error == null) {
            error = new HttpError("unknown error");
        }
        // setKlContent runs before logging, on every error path.
        setKlContent();

        // An error without a URL is only logged with its stack. One with a URL but an empty
        // message is rebuilt with the status text, keeping its code and URL, and is then logged
        // and reported.
        if (TextUtils.isEmpty(error.getUrl())) {
            L.e(TAG, L.getErrorStack(error));
        } else {
            String errMsg = error.getMessage();
            if (TextUtils.isEmpty(errMsg)) {
                errMsg = HttpStatusCode.getHttpStatusMsg(code);
                HttpError e = new HttpError(errMsg, error.getCode());
                e.setUrl(error.getUrl());
                error = e;
            }
            HttpUtils.logHttpOnFail(errMsg, code, error.getUrl());

            reportHttpsApiFail(error, errMsg);
        }
        return error;
    }

    public boolean isRetryHttpReq(int code) {
        // For example, 503 with attempts remaining is retried, while 499, 600, or any 5xx with no
        // attempts left goes to the failure callback.
        return code >= 500 && code <= 599 && mRequest.hasAttemptRemaining();
    }

    private void setKlContent() {
        // Stores the raw response string in HttpConfig only when the request URL contains the
        // non-empty XKLUtils API string.
        if (!TextUtils.isEmpty(XKLUtils.getApi())
                && !TextUtils.isEmpty(mHttpResponse.getReqUrl())
                && mHttpResponse.getReqUrl().contains(XKLUtils.getApi())) {
            HttpConfig.setKlContent(mHttpResponse.getRespString());
        }
    }

    private void RetryHttpReq() {
        if (mIsCancel) {
            L.w(TAG, mRequest.getId() + " 请求已经取消，无需进行重试任务...");
        } else {
            // The counter is incremented before retryInterval is read.
            mRequest.increaseRetryCounter();
            long retryInterval = mRequest.retryInterval();
            L.w(TAG, "retry after " + TimeUnit.MILLISECONDS.toSeconds(retryInterval) + " seconds : " + mRequest.reqUrl());
            // HttpDataHandler receives this on the main thread and calls reqAsy, which dispatches
            // again according to the request's work-thread type.
            mHandler.sendEmptyMessageDelayed(HttpUtils.MSG_REQUEST_RETRY, retryInterval);
        }
    }

    /**
     * 上报API失败的HTTPS请求
     */
    private void reportHttpsApiFail(HttpError error, String errMsg) {
        try {
            // Reports only when reqType is non-zero, certificate checking is enabled and the
            // request is HTTPS.
            if (mRequest.getReqType() != 0
                    && mRequest.isCheckHttpsCertificate() && mRequest.isHttps()) {
                HttpsApiFailReporter reporter = new HttpsApiFailReporter();
                reporter.url = mRequest.reqUrl();
                reporter.api = mRequest.getApi();
                reporter.apiCode = error.getCode();
                reporter.apiErrMsg = errMsg;

                try {
                    // substring(0, 20) throws for a null or shorter string; the exception is
                    // caught, apiContent stays unset and the report is still sent.
                    reporter.apiContent = mHttpResponse.getRespString().substring(0, 20);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                reporter.report();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean isLoading() {
        return this.mIsLoading;
    }

    public void setLoading(boolean loading) {
        this.mIsLoading = loading;
    }

    public Class<?> getEntityType() {
        return mEntityType;
    }

    public String getReqUrl() {
        return mReqUrl;
    }

    @Override
    public String taskId() {
        return mRequest.getId();
    }

    @Override
    public void registerObserver(IHttpObserver observer) {
        this.mObserver = observer;
    }

    @Override
    public void unRegisterObserver() {
        // The flag is set before cancelling, so a retry already scheduled on the handler is
        // skipped in RetryHttpReq. cancel(true) interrupts a running task, and the interrupt is
        // checked before the network send.
        mIsCancel = true;
        if (mReqFuture != null) {
            mReqFuture.cancel(true);
        }
        this.mObserver = null;
    }


    /**
     * 是否是 v3 code
     */
    private boolean isV3(int statusCode) {
        return HttpStatusCode.SC_OK == statusCode && 2 == mRequest.getReqType()
                && HttpStatusCodeReporter.getInstance().isReportHttp(mRequest);
    }

    /**
     * 是否是 http success callback
     */
    private boolean isHttpSuccess() {
        int statusCode = mHttpResponse.getStatusCode();
        Object body = mHttpResponse.getBody();
        // An HttpError body counts as empty, so status 200 or 304 with an error body is treated as
        // a failure.
        boolean isBodyEmpty = (body == null || body instanceof HttpError);

        return !isBodyEmpty && (statusCode == HttpStatusCode.SC_OK || statusCode == HttpStatusCode.SC_NOT_MODIFIED);
    }


    public IHttpObserver getObserver() {
        return mObserver;
    }

    public HttpResponse getHttpResponse() {
        return mHttpResponse;
    }

    public void setHttpResponse(HttpResponse httpResponse) {
        this.mHttpResponse = httpResponse;
    }

    public Handler getHandler() {
        return mHandler;
    }

}
