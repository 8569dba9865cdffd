/*
 * A mutable holder that the request pipeline fills with setters after one request, then hands on
 * as a single object. The holder does no validation or copying, and any field never set keeps its
 * Java default of null, 0 or false. body is typed Object, so a reader must check its runtime type
 * before casting, because it may hold a parsed entity or an error.
 */
package com.zalnotix.base.http.request.result;

import com.zalnotix.base.http.request.base.bean.V3KeyApiRequestBuilder;

/**
 * 一次http请求的响应：原始文本、状态码及解析后的 body(实体或 HttpError)
 */
public class HttpResponse {

    private String taskId;
    private int statusCode;
    private int reqType;
    private int parseRspType;
    private String reqUrl;
    private String api;
    private long requestDuration;
    private long requestCount;
    private boolean isResultDeContent;
    /**
     * The raw response text, kept apart from the parsed body so it can still be decrypted or
     * logged after parsing.
     */
    private String respString;
    /**
     * Either the parsed entity or an HttpError, so compare with instanceof before casting.
     */
    private Object body;
    /**
     * The builder used for the request. Together with respString it matches the parameters that
     * XKLUtils.decrypt takes, alongside an entity class.
     */
    private V3KeyApiRequestBuilder v3KeyListRequestBuilder;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getReqType() {
        return reqType;
    }

    public void setReqType(int reqType) {
        this.reqType = reqType;
    }

    public int getParseRspType() {
        return parseRspType;
    }

    public void setParseRspType(int parseRspType) {
        this.parseRspType = parseRspType;
    }

    public String getReqUrl() {
        return reqUrl;
    }

    public void setReqUrl(String reqUrl) {
        this.reqUrl = reqUrl;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public long getRequestDuration() {
        return requestDuration;
    }

    public void setRequestDuration(long requestDuration) {
        this.requestDuration = requestDuration;
    }

    public long getRequestCount() {
        return requestCount;
    }

    public void setRequestCount(long requestCount) {
        this.requestCount = requestCount;
    }

    public boolean isResultDeContent() {
        return isResultDeContent;
    }

    public void setIsResultDeContent(boolean isResultDeContent) {
        this.isResultDeContent = isResultDeContent;
    }

    public String getRespString() {
        return respString;
    }

    public void setRespString(String respString) {
        this.respString = respString;
    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    /**
     * Null unless the request pipeline stored a builder with setV3KeyListRequestBuilder.
     */
    public V3KeyApiRequestBuilder getV3KeyListRequestBuilder() {
        return v3KeyListRequestBuilder;
    }

    public void setV3KeyListRequestBuilder(V3KeyApiRequestBuilder v3KeyListRequestBuilder) {
        this.v3KeyListRequestBuilder = v3KeyListRequestBuilder;
    }
}
