/*
 * Serves a canned response from an app asset instead of a network call. reqAssertData builds an
 * HttpResponse from either the request's configured error or a JSON asset file. It then posts the
 * response to the DataEngine's handler after the request's configured delay, and the handler
 * passes it to onDataReturned just as a real response would be.
 */
package com.zalnotix.base.http.request.base;

import android.os.Message;
import android.text.TextUtils;

import com.lordara.base.bean.HttpStatusCode;
import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.FileUtils;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.inter.iml.SimpleHttpRequest;
import com.zalnotix.base.http.request.BaseRequest;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.base.http.request.result.HttpResponse;
import com.zalnotix.base.http.request.utils.HttpUtils;
import com.zalnotix.base.reporter.EventReporter;

import java.util.concurrent.TimeUnit;

/**
 * 从本地 assets 文件读取数据，模拟 HTTP 响应
 */
public class AssertDataRequest extends SimpleHttpRequest {

    public AssertDataRequest(BaseRequest request, DataEngine callBack) {
        super(request, callBack);
    }

    @Override
    public void reqAssertData() {
        // The response is built right away on the calling thread; only its delivery is delayed.
        // MILLISECONDS.toMillis returns its argument unchanged, so getRequestAssertResponseTime is
        // read as milliseconds.
        mCallBack.getHandler().sendMessageDelayed(Message.obtain(mCallBack.getHandler(), HttpUtils.MSG_ASSERT_DATA_PARSE_FINISHED
                , getRspByAssertFile(mCallBack.getEntityType())), TimeUnit.MILLISECONDS.toMillis(mRequest.getRequestAssertResponseTime()));
    }

    /**
     * 从本地文件返回数据
     *
     * @param clz 解析的实体类型
     */
    private HttpResponse getRspByAssertFile(Class<?> clz) {
        HttpError error = mRequest.getAssertHttpError();
        HttpResponse rsp = new HttpResponse();
        // An error whose code is SC_OK is ignored and the asset is read instead, so a null error
        // and an OK error both produce a success response.
        if (error != null && error.getCode() != HttpStatusCode.SC_OK) {
            error.setUrl(mRequest.reqUrl());
            rsp.setStatusCode(error.getCode());
            rsp.setBody(error);
        } else {
            String content = FileUtils.getAssets(RequestManager.getInstance().getContext(), getAssertJsonFilePath(mRequest));
            // If Gson parsing throws, the body keeps the raw asset string, so the consumer
            // receives a String rather than an instance of clz.
            Object result = content;
            try {
                result = EventReporter.GSON.fromJson(content, clz);
            } catch (Exception e) {
                L.e("HttpRequest", L.getErrorStack(e));
            }
            rsp.setApi(mRequest.getApi());
            rsp.setStatusCode(HttpStatusCode.SC_OK);
            rsp.setRespString(content);
            rsp.setBody(result);
        }
        // reqType is set to 0 here whatever the request's own type is.
        rsp.setReqType(0);
        rsp.setParseRspType(mRequest.getParseRspType());
        rsp.setReqUrl(mRequest.reqUrl());
        return rsp;
    }

    /**
     * 获取本地测试的JSON数据文件路径，
     * 文件名为：类名小写.json
     */
    private String getAssertJsonFilePath(BaseRequest request) {
        // For a request class named UserInfoRequest this yields "userinforequest.json"; a class
        // whose simple name is empty, such as an anonymous class, yields ".json".
        String className = request.getClass().getSimpleName();
        return (TextUtils.isEmpty(className) ? "" : className).toLowerCase() + ".json";
    }

}
