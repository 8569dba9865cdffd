/*
 * Runs one HTTP request synchronously on the calling thread, repeating it while the callback asks
 * for a retry, and turns the body into a SimpleHttpResponse. The result is either the raw text or
 * an object that a decrypt/parse path produces, picked by the request type. A per-request
 * HttpResponse kept in mHttpResponse collects duration, attempt count, body and status codes for
 * reporting. For request type 2, a failed first decryption blocks the thread on a shared lock
 * until the key-list loading flag clears, then decrypts once more. At the end the response is
 * closed, the request is removed from HttpHelper and RequestManager, and a non-null result's
 * status is reported and returned.
 */
package com.zalnotix.base.http.request.base;

import android.text.TextUtils;

import com.lordara.base.bean.HttpStatusCode;
import com.lordara.base.debug.logger.L;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.cipher.HttpCer;
import com.zalnotix.base.http.inter.iml.SimpleHttpRequest;
import com.zalnotix.base.http.reporter.HttpStatusCodeReporter;
import com.zalnotix.base.http.reporter.HttpV3ApiFailReporter;
import com.zalnotix.base.http.request.BaseRequest;
import com.zalnotix.base.http.request.base.bean.HttpConfig;
import com.zalnotix.base.http.request.base.bean.V3KeyApiRequestBuilder;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.base.http.request.result.HttpResponse;
import com.zalnotix.base.http.request.result.SimpleHttpResponse;
import com.zalnotix.base.http.request.utils.HttpHelper;
import com.zalnotix.base.http.request.utils.HttpUtils;
import com.zalnotix.base.http.xkl.XKLUtils;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

public class SynRequest extends SimpleHttpRequest {

    /**
     * Statistics record for the current call. reqSyn creates it and doRequest creates it again, so
     * only values set after doRequest starts reach the reporters. handleReqExp, the V3 logging
     * helpers and reportHttpStatusCode all read or write it.
     */
    private HttpResponse mHttpResponse;

    SynRequest(BaseRequest request, DataEngine netCallBack) {
        super(request, netCallBack);
    }

    /**
     * Order matters here: build the call, execute it with retries, read the body once, then branch
     * on the code. Only 200 goes to onResponse, so a 204 or 304 becomes an HttpError through
     * onFailure. Any Exception thrown along the way, including a null body, ends in handleReqExp.
     */
    @Override
    public SimpleHttpResponse reqSyn() {
        final String reqUrl = mCallBack.getReqUrl();
        SimpleHttpResponse simpleResponse = null;
        Call httpCall;
        Response rsp = null;
        mHttpResponse = getHttpRsp(mRequest, mCallBack);// handleReqExp reports on it when the call can't even be built
        try {
            httpCall = initCall(mRequest, initRequestBuilder(mRequest, mCallBack));
            rsp = doRequest(httpCall);
            int rspStatusCode = rsp.code();
            String rspstr = rsp.body().string();
            // Stored before branching so that getV3ApiFailReporter can later take its content
            // excerpt from this raw body.
            setHttpRspCode(rspstr, rspStatusCode);

            if (rspStatusCode == HttpStatusCode.SC_OK) { // 成功
                simpleResponse = onResponse(reqUrl, rspstr, rspStatusCode);
            } else {// 服务器异常
                simpleResponse = onFailure(reqUrl, rspStatusCode);
            }
        } catch (Exception e) {// 连接异常
            simpleResponse = handleReqExp(reqUrl, e);
        } finally {
            // Runs on every path, including exceptions, so the response is closed and the task id
            // is dropped from both registries even when nothing was parsed.
            release(rsp);
            simpleResponse = checkSimpleHttpRspNull(simpleResponse, reqUrl);
            reportHttpStatusCode(simpleResponse, mRequest.getReqType());
        }

        return simpleResponse;
    }

    /**
     * Each pass counts an attempt, executes a fresh clone of the call and records duration and
     * count. Example: if isRetryReq says yes twice and then no, three attempts are counted, the
     * first two responses are closed in isRetryReq, and the third is returned. The loop ends only
     * when the callback declines a retry or something throws.
     */
    private Response doRequest(Call httpCall) throws IOException {
        Response rsp;
        int rspStatusCode;
        mHttpResponse = getHttpRsp(mRequest, mCallBack);// 其中的时长和请求次数在每次请求后更新

        do {
            // 1.更新请求开始时间并增加请求次数，用于统计
            mRequest.setStartTimeAndIncreaseRequestCount();

            // 2.检查当前线程是否被打断（不出意外一般不会打断同步线程，先放在这里吧）
            checkThreadInterruptAndThrowsExp();

            // 3.开始请求
            rsp = httpCall.clone().execute();// 需要重复执行httpCall的execute方法

            // 4.接收状态码
            rspStatusCode = rsp.code();

            // 5.设置时间统计
            setReportDuration();// 接收一次响应（因为可能多次请求）

            // 6.检查当前线程是否被打断（不出意外一般不会打断同步线程，先放在这里吧）
            if (Thread.currentThread().isInterrupted()) {
                // Closes the response before checkThreadInterruptAndThrowsExp throws, because
                // nothing downstream would get a handle to close it.
                rsp.close();
            }
            checkThreadInterruptAndThrowsExp();
        } while (isRetryReq(rsp, rspStatusCode));

        // The returned response is still open; reqSyn reads its body and release closes it.
        return rsp;
    }

    /**
     * Only checks the flag without clearing it, and throws an IOException subtype so reqSyn's
     * catch handles it like any network failure.
     */
    private void checkThreadInterruptAndThrowsExp() throws InterruptedIOException {
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedIOException("thread interrupted");
        }
    }

    /**
     * On a retry the rejected response is closed before sleeping, so only the last response stays
     * open. The interval is in milliseconds and the log truncates it to whole seconds, so 1500 ms
     * logs as 1.
     */
    private boolean isRetryReq(Response rsp, int code) throws InterruptedIOException {
        if (mCallBack.isRetryHttpReq(code)) {
            rsp.close();
            mRequest.increaseRetryCounter();

            long retryInterval = mRequest.retryInterval();
            L.w("HttpRequest", "retry after " + TimeUnit.MILLISECONDS.toSeconds(retryInterval) + " seconds : " + mRequest.reqUrl());
            try {
                Thread.sleep(retryInterval);
            } catch (InterruptedException e) {
                // The sleep's InterruptedException is rethrown as InterruptedIOException, which
                // doRequest's IOException signature lets reach reqSyn.
                throw new InterruptedIOException("Http请求无法重试，因为当前线程被打断，错误：" + e.toString());
            }

            return true;
        }

        return false;
    }

    private void release(Response response) {
        if (response != null) {
            response.close();
        }
        removeReq(mRequest.getId());
    }

    /**
     * No body is kept; the error text comes from HttpStatusCode's message for the code.
     */
    private SimpleHttpResponse onFailure(String url, int rspStatusCode) {
        String errorInfo = HttpStatusCode.getHttpStatusMsg(rspStatusCode);
        HttpError httpError = new HttpError(errorInfo, rspStatusCode);

        SimpleHttpResponse simpleHttpResponse = new SimpleHttpResponse(null, rspStatusCode, httpError);
        HttpUtils.logHttpOnFail(errorInfo, rspStatusCode, url);

        return simpleHttpResponse;
    }

    /**
     * Raw text is returned only for a null or String entity type when isResultDeContent is false.
     * In that case an empty body becomes the empty string and the decrypt path is skipped.
     */
    private SimpleHttpResponse onResponse(String url, String rspstr, int rspStatusCode) {
        SimpleHttpResponse simpleHttpResponse;
        HttpUtils.logHttpOnSuccess("HttpRequest", rspStatusCode, mHttpResponse.getReqUrl());

        Class<?> type = mCallBack.getEntityType();
        boolean isReturnOriginalData = isReturnOriginalData(type, mRequest.isResultDeContent());
        if (isReturnOriginalData) {
            Object rspO = TextUtils.isEmpty(rspstr) ? "" : rspstr;
            simpleHttpResponse = new SimpleHttpResponse(rspO, rspStatusCode, null);
        } else {
            simpleHttpResponse = decryptRsp(url, rspstr, rspStatusCode, type);
        }

        return simpleHttpResponse;
    }

    /**
     * Three outcomes. A null result or any exception gives an HttpError response carrying the HTTP
     * status. A returned HttpError gives a response with that error's own code. Any other object
     * is a success.
     */
    private SimpleHttpResponse decryptRsp(String url, String rspstr, int rspStatusCode, Class<?> type) {
        SimpleHttpResponse simpleHttpResponse = null;

        // Every decrypt helper gets the body with "***" and the api name appended, and the failure
        // message also shows this combined string.
        rspstr = rspstr + "***" + mRequest.getApi();
        Object parseResult = null;
        Exception parseException = null;
        try {
            parseResult = getDecryResult(url, rspstr, type);
        } catch (Exception e) {
            parseException = e;
            logException(e);
        } finally {
            // 解析结果为空即表示出现异常
            if (parseResult == null) {
                String message = "RespParser error : the content cannot be decrypt to an instance of 《" + type.getSimpleName() + "》\n The content is : " + rspstr.trim();
                // Wraps the parse exception as the cause when there is one, so its stack survives
                // in the response.
                Exception exception = parseException == null ? new HttpError(message) : new HttpError(message, parseException);
                simpleHttpResponse = new SimpleHttpResponse(null, rspStatusCode, exception);
                HttpUtils.logHttpOnFail(message, rspStatusCode, url);
            }
        }

        if (simpleHttpResponse == null) {
            if (parseResult instanceof HttpError) {
                HttpError httpError = (HttpError) parseResult;
                simpleHttpResponse = new SimpleHttpResponse(null, httpError.getCode(), httpError);

            } else {
                simpleHttpResponse = new SimpleHttpResponse(parseResult, rspStatusCode, null);
            }
        }

        return simpleHttpResponse;
    }

    /**
     * Request type 1 uses decryptRspV2, 2 the V3 path with its key-list wait, 3
     * decryptResponseV3KEY, and any other value decryptRspPlain.
     */
    private Object getDecryResult(String url, String rspstr, Class<?> type) throws InterruptedException {
        Object parseResult;

        int reqType = mRequest.getReqType();
        switch (reqType) {
            case 1:
                parseResult = HttpCer.decryptRspV2(rspstr, type);
                break;
            case 2:
                parseResult = firstDecryV3Data(rspstr, type, url);
                break;
            case 3:
                parseResult = HttpCer.decryptResponseV3KEY(rspstr, type);
                break;
            default:
                parseResult = HttpCer.decryptRspPlain(rspstr, type);
                break;
        }

        return parseResult;
    }

    /**
     * A thrown exception and a null result are treated alike: both send the request into the
     * waiting path.
     */
    private Object firstDecryV3Data(String rspstr, Class<?> type, String url) throws InterruptedException {
        Object parseResult = null;

        try {
            parseResult = decryV3Data(rspstr, type, mRequest.getV3KeyApiRequestBuilder());
        } catch (Exception e) {
            // 失败时由下面等待密钥列表更新后再解析
        }

        if (parseResult == null) {
            parseResult = firstDecryV3DataFaill(url, rspstr, type);
        }

        return parseResult;
    }

    /**
     * Registers an HttpResponse carrying the same V3 builder with RequestManager, then waits on
     * the lock for that builder's map key.
     */
    private Object firstDecryV3DataFaill(String url, String rspstr, Class<?> type) throws InterruptedException {
        logFirstDecryV3FailResult(url);

        HttpResponse response = new HttpResponse();
        response.setV3KeyListRequestBuilder(mRequest.getV3KeyApiRequestBuilder());
        // 1.添加到数据回调集合，等待更新完xkl回传
        RequestManager.getInstance().addHttpResponse(response);

        // The map key picks both the lock object and the loading flag, so requests with different
        // keys do not wait on each other.
        String mapKey = response.getV3KeyListRequestBuilder().getMapKey();
        ConcurrentHashMap v3KeyListSynLockMap = RequestManager.getInstance().getV3KeyListSynLockMap(mapKey);
        // Blocks with no timeout while the key list is still loading; the update clears the flag
        // before it notifies this same lock object, so an update that ends first is not waited for.
        // An interrupt surfaces as InterruptedException, which decryptRsp catches and turns into a
        // parse-failure response.
        synchronized (v3KeyListSynLockMap.get(mapKey)) {
            while (RequestManager.getInstance().getV3KeyListReqLoadingMap(mapKey).get(mapKey)) {
                v3KeyListSynLockMap.get(mapKey).wait();// 2.等待被唤醒
            }
        }// 3.线程重新运行

        // Decrypts again once the flag is clear, whether or not the key-list update succeeded.
        return secondDecryV3Data(url, rspstr, type);
    }

    /**
     * Never returns null, because logDecryV3Result swaps a failure for an HttpError with code 600.
     * decryptRsp then returns SimpleHttpResponse(null, 600, error).
     */
    private Object secondDecryV3Data(String url, String rspstr, Class<?> type) {
        Object parseResult = null;
        String errorStack = "";

        try {
            parseResult = decryV3Data(rspstr, type, mRequest.getV3KeyApiRequestBuilder());
        } catch (Exception e) {
            errorStack = L.getErrorStack(e);

        } finally {
            parseResult = logDecryV3Result(url, mHttpResponse, parseResult, errorStack);
        }

        return parseResult;
    }

    /**
     * Example: a null type with isResultDeContent false returns raw text, but a String type with
     * isResultDeContent true still goes through decryption.
     */
    private boolean isReturnOriginalData(Class<?> type, boolean isResultDeContent) {
        return (type == null || String.class.equals(type)) && !isResultDeContent;
    }

    private void setHttpRspCode(String rspstr, int rspStatusCode) {
        mHttpResponse.setRespString(rspstr);
        mHttpResponse.setStatusCode(rspStatusCode);
    }

    /**
     * Records the duration again so that failed requests also carry timing. The code is mapped
     * from the exception's toString text, not from an HTTP status.
     */
    private SimpleHttpResponse handleReqExp(String reqUrl, Exception e) {
        setReportDuration();

        SimpleHttpResponse simpleHttpResponse;
        String errorInfo = e.toString();
        int expCode = HttpStatusCode.getExceptionCode(errorInfo);
        simpleHttpResponse = new SimpleHttpResponse(null, expCode, e);
        HttpUtils.logHttpOnFail(errorInfo, expCode, reqUrl);

        return simpleHttpResponse;
    }

    private void setReportDuration() {
        mRequest.setDuration();
        mHttpResponse.setRequestDuration(mRequest.getDuration());
        mHttpResponse.setRequestCount(mRequest.getRequstCount());
    }

    /**
     * Falls back to SC_HTTP_REQUEST_FAIL so that reportHttpStatusCode and the caller always get a
     * non-null response.
     */
    private SimpleHttpResponse checkSimpleHttpRspNull(SimpleHttpResponse simpleHttpResponse, String url) {
        if (simpleHttpResponse == null) {// 请求过程中抛出非Exception错误时为空
            String errorInfo = HttpStatusCode.getHttpStatusMsg(HttpStatusCode.SC_HTTP_REQUEST_FAIL);
            HttpError httpError = new HttpError(errorInfo, HttpStatusCode.SC_HTTP_REQUEST_FAIL);
            simpleHttpResponse = new SimpleHttpResponse(null, HttpStatusCode.SC_HTTP_REQUEST_FAIL, httpError);
            HttpUtils.logHttpOnFail(httpError.getMessage(), HttpStatusCode.SC_HTTP_REQUEST_FAIL, url);
        }

        return simpleHttpResponse;
    }

    /**
     * Only a request of type 2 with no exception reports the whole mHttpResponse record. Every
     * other case reports the request with its status narrowed to short.
     */
    private void reportHttpStatusCode(SimpleHttpResponse simpleHttpResponse, int reqType) {
        if (simpleHttpResponse.getException() == null) {
            if (reqType == 2) {
                HttpStatusCodeReporter.getInstance().report(mHttpResponse);

            } else {// 其他请求类型
                HttpStatusCodeReporter.getInstance().report(mRequest, (short) simpleHttpResponse.getStatusCode());
            }

        } else {
            HttpStatusCodeReporter.getInstance().report(mRequest, (short) simpleHttpResponse.getStatusCode());
        }
    }

    /**
     * Removes the task id from both HttpHelper and RequestManager so neither keeps the finished
     * call.
     */
    private void removeReq(String taskId) {
        HttpHelper.getInstance().removeCall(taskId);
        RequestManager.getInstance().removeRequestById(taskId);
    }

    /**
     * Sets 601 on the record. For parse types 0 and 1, which share one branch, the record is
     * reported only when the key list for this map key is not empty; other parse types report
     * nothing here. The failure log is written in every case.
     */
    private void logFirstDecryV3FailResult(String url) {
        // 此处只是用于上报第一次解析V3的失败原因
        mHttpResponse.setStatusCode(601);
        boolean isXKListEmpty = XKLUtils.isXKListEmpty(mRequest.getV3KeyApiRequestBuilder().getMapKey());

        String message;

        int parseRspType = mRequest.getParseRspType();
        switch (parseRspType) {
            case 0:

            case 1:
                if (!isXKListEmpty) {
                    HttpStatusCodeReporter.getInstance().report(mHttpResponse);
                }
                break;
            default:
                break;
        }

        message = "Is xkl empty : " + isXKListEmpty + " , kId is " + mRequest.getV3KeyApiRequestBuilder().getMapKey();
        message = message + " \n " + HttpStatusCode.getHttpStatusMsg(mHttpResponse.getStatusCode());

        HttpUtils.logHttpOnFail(message, mHttpResponse.getStatusCode(), url);
    }

    private Object decryV3Data(String rspstr, Class type, V3KeyApiRequestBuilder v3KeyApiRequestBuilder) {
        return XKLUtils.decrypt(rspstr, type, v3KeyApiRequestBuilder);
    }

    /**
     * On success the record gets 602 and the parsed body. On failure it gets 600, the failure
     * reporter is filled and sent, and an HttpError with the same message and code replaces the
     * null result.
     */
    private Object logDecryV3Result(String url, HttpResponse httpResp, Object parseResult, String errorStack) {
        if (parseResult != null) {
            httpResp.setStatusCode(602);
            httpResp.setBody(parseResult);
            HttpUtils.logHttpOnSuccess("HttpRequest", httpResp.getStatusCode(), url);

        } else {
            HttpV3ApiFailReporter reporter = getV3ApiFailReporter(httpResp, errorStack);
            String message = "kl_code = " + reporter.klCode + " , kl_errmsg = " + reporter.klErrMsg + " , kl_content = " + reporter.klContent;
            message += ("api_code = " + reporter.apiCode + " , api_errmsg = " + reporter.apiErrMsg + " , api_content = " + reporter.apiContent);
            httpResp.setStatusCode(600);
            HttpUtils.logHttpOnFail(message, httpResp.getStatusCode(), url);

            parseResult = new HttpError(message, httpResp.getStatusCode());
        }

        return parseResult;
    }

    private HttpV3ApiFailReporter getV3ApiFailReporter(HttpResponse httpResp, String errorStack) {
        HttpV3ApiFailReporter reporter = new HttpV3ApiFailReporter();

        // Content excerpt: an empty body becomes a fixed placeholder, a body longer than 20
        // characters is cut to its first 10, and 20 or fewer are kept whole. Example: 25
        // characters give 10, 15 characters give 15.
        String apiRspStr = httpResp.getRespString();
        if (TextUtils.isEmpty(apiRspStr)) {
            apiRspStr = "解密内容为空";

        } else {
            if (apiRspStr.length() > 20) {
                apiRspStr = apiRspStr.substring(0, 10);
            }
        }

        reporter.api = httpResp.getApi();
        reporter.apiCode = 600;
        reporter.apiErrMsg = errorStack;
        reporter.apiContent = apiRspStr;

        // The key-list fields come from HttpConfig's global values, not from this request.
        reporter.klCode = HttpConfig.getKlCode();
        reporter.klContent = HttpConfig.getKlContent();
        reporter.klErrMsg = HttpConfig.getKlErrorMsg();

        // Sent before returning, so the message built by the caller never affects what is
        // reported.
        reporter.report();
        return reporter;
    }

    /**
     * Copies only request-side fields; status, body, duration and count stay unset until later
     * steps fill them.
     */
    private HttpResponse getHttpRsp(BaseRequest request, DataEngine netCallBack) {
        HttpResponse mHttpResponse = new HttpResponse();
        mHttpResponse.setReqUrl(netCallBack.getReqUrl());
        mHttpResponse.setReqType(request.getReqType());
        mHttpResponse.setParseRspType(request.getParseRspType());
        mHttpResponse.setTaskId(request.getId());
        mHttpResponse.setIsResultDeContent(request.isResultDeContent());
        mHttpResponse.setApi(request.getApi());

        mHttpResponse.setV3KeyListRequestBuilder(request.getV3KeyApiRequestBuilder());
        return mHttpResponse;
    }
}
