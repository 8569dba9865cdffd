/*
 * An exception type for failed requests that carries a numeric code and a request URL beside the
 * usual message and cause. The code and URL can be set after construction.
 */
package com.zalnotix.base.http.request.error;

/**
 * Http请求的错误：code 为 HTTP 状态码或由异常得出的错误码，url 为请求地址
 */
public class HttpError extends Exception {

    private int code;
    private String url;

    public HttpError(String message) {
        super(message);
    }

    /**
     * This constructor leaves the message null, so getMessage() and the message part of toString()
     * read null.
     */
    public HttpError(int code) {
        this.code = code;
    }

    public HttpError(String message, int code) {
        super(message);
        this.code = code;
    }

    /**
     * The code stays 0 until setCode is called.
     */
    public HttpError(String message, Throwable cause) {
        super(message, cause);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "HttpError{code=" + code + ", url=" + url + ", message=" + getMessage() + "}";
    }
}
