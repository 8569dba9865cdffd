/*
 * Sends the request through OkHttp asynchronously and turns each outcome into an HttpResponse for
 * DataEngine.onDataReturned. reqAsy builds the call from the inherited builders, records the start
 * time and request count, and enqueues itself as the callback. onFailure and onResponse both stop
 * the duration timer and remove the call from HttpHelper by request id before building the
 * response. Exceptions thrown while setting up the call are routed into onFailure, so setup errors
 * and network errors reach DataEngine the same way.
 */
package com.zalnotix.base.http.request.base;

import android.text.TextUtils;

import com.lordara.base.bean.HttpStatusCode;
import com.lordara.base.debug.logger.L;
import com.zalnotix.base.http.inter.iml.SimpleHttpRequest;
import com.zalnotix.base.http.request.BaseRequest;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.base.http.request.result.HttpResponse;
import com.zalnotix.base.http.request.utils.HttpHelper;
import com.zalnotix.base.http.request.utils.HttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Response;

/**
 * 通过 OkHttp 发送异步HTTP请求
 */
public class AsyRequest extends SimpleHttpRequest implements Callback {

    public AsyRequest(BaseRequest request, DataEngine callBack) {
        super(request, callBack);
    }

    /**
     * 发送异步请求
     */
    @Override
    public void reqAsy() {
        // Stays null if initCall throws, in which case onFailure reports an empty URL.
        Call call = null;
        try {
            call = initCall(mRequest, initRequestBuilder(mRequest, mCallBack));
            mRequest.setStartTimeAndIncreaseRequestCount();
            call.enqueue(this);
        } catch (Exception e) {
            // Wrapping the exception as an IOException lets setup errors share the network-failure
            // path; the status code is later derived from this message by getExceptionCode.
            onFailure(call, new IOException(e.toString()));
        }
    }

    /**
     * 输出请求头
     *
     * @param headers 请求头
     */
    private void logHeads(Headers headers) {
        int size = headers.size();
        for (int i = 0; i < size; i++) {
            L.d("HttpRequest_HEAD", "name: " + headers.name(i) + " value: " + headers.value(i));
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        try {
            mRequest.setDuration();
            HttpHelper.getInstance().removeCall(mRequest.getId());

            // call is null only when building the call failed in reqAsy.
            String url = (call == null) ? "" : call.request().url().toString();
            String errMsg = e.toString();
            HttpError error = new HttpError(errMsg);
            error.setUrl(url);
            error.setCode(HttpStatusCode.getExceptionCode(errMsg));
            mCallBack.onDataReturned(getFailRsp(mRequest, url, error));

        } catch (Exception sub) {
            // If building the failure response throws, the exception is only logged and
            // onDataReturned is not reached from this call.
            logException(sub);
        }
    }

    @Override
    public void onResponse(Call call, Response okr) {
        mRequest.setDuration();
        HttpHelper.getInstance().removeCall(mRequest.getId());

        // Built before the body is read; the status code comes from okr.code() and the URL from
        // OkHttp's final request.
        HttpResponse response = getSuccessResp(okr, mRequest);

        final int statusCode = response.getStatusCode();
        String url = response.getReqUrl();
        // Only 200 reads the body; every other status, 304 included, gets an HttpError body and
        // the body is never read.
        if (statusCode == HttpStatusCode.SC_OK) {
            HttpUtils.logHttpOnSuccess("HttpRequest", statusCode, url);

            try {
                // The body can be read only once. If reading fails, the status stays 200 but the
                // body becomes an HttpError carrying a code derived from the exception text, so
                // DataEngine.isHttpSuccess treats the response as a failure.
                final String respStr = okr.body().string();
                response.setRespString(respStr);
            } catch (Exception e) {
                String errMsg = e.toString();
                int code = HttpStatusCode.getExceptionCode(errMsg);
                requestOnError(response, code, url, errMsg);
                logException(e);
            } finally {
                // Closing in finally releases the connection whether or not the read succeeded.
                okr.close();
            }
        } else {
            // The message comes from the status table; for example, 404 gets getHttpStatusMsg(404)
            // and keeps code 404.
            requestOnError(response, statusCode, url, HttpStatusCode.getHttpStatusMsg(statusCode));
            okr.close();
        }

        // Runs on OkHttp's callback thread; DataEngine moves parsing onto an IO thread.
        mCallBack.onDataReturned(response);
    }

    /**
     * 获取失败的响应
     *
     * @param request 请求内容
     * @param url     请求url
     * @param error   错误内容
     * @return HttpResponse
     */
    private HttpResponse getFailRsp(BaseRequest request, String url, HttpError error) {
        // Unlike getSuccessResp, this sets neither api nor isResultDeContent, and it takes its URL
        // from the call rather than from a server response.
        HttpResponse rsp = new HttpResponse();
        rsp.setTaskId(request.getId());
        rsp.setReqType(request.getReqType());
        rsp.setParseRspType(request.getParseRspType());
        rsp.setReqUrl(url);
        rsp.setRequestDuration(request.getDuration());
        rsp.setRequestCount(request.getRequstCount());
        rsp.setStatusCode(error.getCode());
        rsp.setBody(error);
        rsp.setV3KeyListRequestBuilder(request.getV3KeyApiRequestBuilder());
        return rsp;
    }

    /**
     * 获取请求成功的响应
     *
     * @param okr     okhttp响应
     * @param request 请求内容
     * @return HttpResponse
     */
    private HttpResponse getSuccessResp(Response okr, BaseRequest request) {
        HttpResponse rsp = new HttpResponse();
        rsp.setTaskId(request.getId());
        rsp.setStatusCode(okr.code());
        rsp.setReqType(request.getReqType());
        rsp.setParseRspType(request.getParseRspType());
        rsp.setReqUrl(okr.request().url().toString());
        rsp.setRequestDuration(request.getDuration());
        rsp.setRequestCount(request.getRequstCount());
        rsp.setApi(request.getApi());
        rsp.setIsResultDeContent(request.isResultDeContent());
        rsp.setV3KeyListRequestBuilder(request.getV3KeyApiRequestBuilder());
        return rsp;
    }

    /**
     * 请求失败情况下的统一处理，主要是为失败的请求设置统一的错误消息
     *
     * @param rsp    响应数据
     * @param code   HTTP状态码
     * @param url    请求url
     * @param errMsg 错误消息
     */
    private void requestOnError(HttpResponse rsp, int code, String url, String errMsg) {
        HttpError error;
        // A message is attached only when non-empty; otherwise HttpError is built from the code
        // alone.
        if (TextUtils.isEmpty(errMsg)) {
            error = new HttpError(code);
        } else {
            error = new HttpError(errMsg, code);
        }
        error.setUrl(url);
        rsp.setBody(error);
    }

}
