/*
 * Base for HTTP request implementations that turns a BaseRequest and its DataEngine into an OkHttp
 * call. initRequestBuilder takes the URL from the DataEngine and fills in a default V3 builder,
 * the headers and a method header. For POST it picks exactly one body: a raw body, then an upload
 * stream, else a multipart form. initCall then derives a client from the shared HttpHelper client,
 * adjusts HTTPS, timeouts and interceptors, and registers the Call under the request id. The
 * IHttpRequest methods here do nothing, and reqSyn returns null.
 */
package com.zalnotix.base.http.inter.iml;

import android.text.TextUtils;

import com.lordara.base.debug.logger.L;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.inter.IHttpRequest;
import com.zalnotix.base.http.request.BaseRequest;
import com.zalnotix.base.http.request.base.DataEngine;
import com.zalnotix.base.http.request.base.bean.UploadFileRequestBody;
import com.zalnotix.base.http.request.base.bean.UploadStreamRequestBody;
import com.zalnotix.base.http.request.base.interceptor.RedirectInterceptor;
import com.zalnotix.base.http.request.result.SimpleHttpResponse;
import com.zalnotix.base.http.request.utils.HttpHelper;
import com.zalnotix.base.http.request.utils.HttpUtils;
import com.zalnotix.base.http.request.utils.HttpsUtil;
import com.zalnotix.base.http.xkl.XKLUtils;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Holds the request and its callback for subclasses, while the builder helpers also receive them
 * as parameters.
 */
public abstract class SimpleHttpRequest implements IHttpRequest {

    public static final String TAG = "HttpRequest";
    /* 当前请求 */
    protected BaseRequest mRequest;
    /* 本次请求回调 */
    protected DataEngine mCallBack;

    public SimpleHttpRequest(BaseRequest request, DataEngine callBack) {
        mRequest = request;
        mCallBack = callBack;
    }

    /**
     * This version returns null, and reqAsy and reqAssertData below are empty, so running a
     * request depends on overrides.
     */
    @Override
    public SimpleHttpResponse reqSyn() {
        return null;
    }

    @Override
    public void reqAsy() {

    }

    @Override
    public void reqAssertData() {

    }

    /**
     * The V3 default is filled in first, headers are added before the method header, and the POST
     * body is set last, so a GET gets no body. The URL comes from callBack.getReqUrl(), not from
     * request.reqUrl().
     */
    protected Request.Builder initRequestBuilder(BaseRequest request, DataEngine callBack) {

        Request.Builder builder = new Request.Builder();
        final String method;
        final String reqUrl = callBack.getReqUrl();

        /* V3请求的特殊处理 */
        initV3KeyApiReuqestBuilder(request);

        /* 设置请求URL */
        builder.url(reqUrl);

        /* 判断请求的类型：Get/Post */
        int requestMethod = mRequest.method();
        // Any method code other than POST, including unknown values, is treated as GET.
        method = requestMethod == HttpUtils.POST ? "POST" : "GET";

        L.i(TAG, "Http Request " + method + "： id = " + request.getId() + "\n" + reqUrl);

        /* 设置请求头参数 */
        initHeads(request, builder);

        /* request method tag like(GET/POST) */
        builder.header("method", method);

        /* 若是Post请求，设置请求体 */
        if (requestMethod == HttpUtils.POST) {
            /* 设置Post参数 */
            setPostContent(request, builder);
        }

        return builder;
    }

    /**
     * V3Key请求未设置请求构造器时，使用默认的构造器
     */
    private void initV3KeyApiReuqestBuilder(BaseRequest request) {
        // Only request type 2 gets the default, and a builder the caller already set is kept.
        if (request.getReqType() == 2
                && request.getV3KeyApiRequestBuilder() == null) {
            request.setV3KeyApiRequestBuilder(XKLUtils.getDefaultV3KeyListRequestBuilder());
        }
    }

    /**
     * 设置Post请求体
     */
    private void setPostContent(BaseRequest request, Request.Builder builder) {

        // Short-circuit order picks one body: addPostContent first, addPostStream only if that
        // added nothing, and the multipart form only if neither added a body.
        if (!addPostContent(request, builder) && !addPostStream(request, builder)) {
            addPostFormData(request, builder);
        }
    }

    /**
     * 添加输入流
     */
    private boolean addPostStream(BaseRequest request, Request.Builder builder) {
        // A non-null upload pipe is streamed as the whole POST body.
        if (request.getUploadPipe() != null) {
            builder.post(new UploadStreamRequestBody(request.getUploadPipe()));
            return true;
        }
        return false;
    }

    /**
     * 添加表单请求体：普通文本参数及上传文件
     */
    private void addPostFormData(BaseRequest request, Request.Builder builder) {
        // Form fields are added before the file part, so the file is always the last part.
        MultipartBody.Builder multiPartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        multiPartBuilder = addFormBodyData(request, multiPartBuilder);
        multiPartBuilder = addFormBodyUploadFile(request, multiPartBuilder);
        try {
            // If building or wrapping throws, an empty JSON body is posted instead. For example, a
            // form with no fields and no file throws here, because MultipartBody.build rejects
            // zero parts.
            builder.post(new UploadFileRequestBody(request.getUploadFileObserver(), multiPartBuilder.build()));
        } catch (Exception e) {
            e.printStackTrace();
            if (builder != null) {
                builder.post((RequestBody.create(HttpUtils.MEDIA_TYPE_JSON, "")));
            }
        }
    }


    /**
     * 直接设置请求文本
     */
    private boolean addPostContent(BaseRequest request, Request.Builder builder) {

        // Type 0 uses the prebuilt RequestBody, and every other type sends the postContent() bytes
        // as JSON. A null body or null/empty bytes return false so the next body option is tried.
        if (request.getReqType() == 0) {
            RequestBody postRequestBody = request.getPostRequestBody();
            if (postRequestBody != null) {
                builder.post(postRequestBody);
                return true;
            }
        } else {

            final byte[] postContent = request.postContent();
            if (postContent != null && postContent.length > 0) {

                builder.post(RequestBody.create(HttpUtils.MEDIA_TYPE_JSON,
                        postContent));

                return true;
            }
        }
        return false;
    }


    /**
     * 添加请求体：文件类型
     */
    private MultipartBody.Builder addFormBodyUploadFile(BaseRequest request, MultipartBody.Builder builder) {
        File uploadFile = request.getUploadFile();
        if (uploadFile != null) {
            // The name and filename are concatenated into Content-Disposition without quotes, and
            // the file content is sent as application/octet-stream.
            builder.addPart(Headers.of("Content-Disposition", "form-data; name=" + request.getUploadFileFormDataName() + "; filename=" + request.getUploadFileName()),
                    RequestBody.create(MediaType.parse("application/octet-stream"), uploadFile));
        }
        return builder;
    }


    /**
     * 添加请求体参数：普通文本类型
     */
    private MultipartBody.Builder addFormBodyData(BaseRequest request, MultipartBody.Builder builder) {
        Map<String, String> postFormMap = request.getPostFormMap();
        // A null or empty map adds no fields.
        if (postFormMap != null && !postFormMap.isEmpty()) {
            for (Map.Entry<String, String> entry : postFormMap.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }


    /**
     * 设置请求头参数
     */
    private void initHeads(BaseRequest request, Request.Builder builder) {
        // Defaults go in first so that a caller header with the same name can replace them.
        builder.addHeader("Content-Type", HttpUtils.MEDIA_TYPE_TEXT.toString());
        builder.addHeader("Connection", "close");

        Map<String, String> map = request.headers();

        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, String> entry : map.entrySet()) {

                // Only these two names are removed before adding. Any other caller header is
                // appended beside an existing value of the same name, because addHeader keeps
                // duplicates.
                if (TextUtils.equals(entry.getKey(), "Content-Type") || TextUtils.equals(entry.getKey(), "Connection")) {
                    builder.removeHeader(entry.getKey());
                }
                // OkHttp's addHeader throws on an invalid name or value. Such an entry is skipped
                // with a stack trace, and the remaining entries are still added.
                try {
                    builder.addHeader(entry.getKey(), entry.getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * The stack trace is printed only while logging is switched on.
     */
    protected void logException(Exception e) {
        if (L.isOpenLog()) {
            e.printStackTrace();
        }
    }

    /**
     * 是否需要校验证书
     */
    protected boolean isCheckHttps(BaseRequest request) {
        // Both conditions must hold, so a plain http URL never checks certificates whatever the
        // flag says. The prefix test is case-sensitive.
        return request.reqUrl().startsWith("https:")
                && request.isCheckHttpsCertificate();
    }

    /**
     * 获取请求
     */
    protected Call initCall(BaseRequest request, Request.Builder builder) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        // newBuilder starts from the shared client's settings, so the changes below affect only
        // the client built for this call.
        OkHttpClient.Builder clientBuilderNew = HttpHelper.getInstance().getClient().newBuilder();
        // Request type 0 is passed to HttpsUtil as the GET flag.
        boolean isRequestTypeGet = request.getReqType() == 0;
        clientBuilderNew = HttpsUtil.getHttpsOkHttpClientBuilder(clientBuilderNew, isCheckHttps(request), isRequestTypeGet);
        // 与默认超时时间不一致，需要重新配置超时时长
        if (request.timeout() != RequestManager.getInstance().getTimeOut()) {
            clientBuilderNew = HttpUtils.setConnectTimeOut(clientBuilderNew, request.timeout());
            if (request.getUploadPipe() != null) {//如果是上传流
                clientBuilderNew.readTimeout(0, TimeUnit.MILLISECONDS);
            }
        }
        // The redirect handler is an application interceptor, while the logger is added as a
        // network interceptor, so it sees each network exchange.
        clientBuilderNew.addInterceptor(new RedirectInterceptor());
        if (request.isOpenHttpLogger()) {
            clientBuilderNew.addNetworkInterceptor(HttpHelper.getInstance().getHttpLogger());
        }
        OkHttpClient clientNew = clientBuilderNew.build();
        Call call = clientNew.newCall(builder.build());
        // The Call is registered before it is returned, so HttpHelper can look it up by request
        // id.
        HttpHelper.getInstance().addCall(request.getId(), call);
        return call;
    }
}
