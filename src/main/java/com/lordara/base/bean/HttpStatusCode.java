/*
 * Defines integer codes for HTTP statuses and for client-side request failures, with Chinese text
 * for each. getExceptionCode maps an exception description to a code by searching it for the fully
 * qualified names of known exception classes. getHttpStatusMsg maps a code back to its message.
 * The custom failure codes use 590 to 603 and 999. The messages for 600, 601 and 602 are not
 * literals; TranslationUtils produces them once, during class initialization.
 */
package com.lordara.base.bean;

import com.lordara.base.utils.TranslationUtils;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import java.security.cert.CertificateException;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;

/**
 * Every member is static and the class holds no state beyond constants, so it is used only through
 * its fields and two static methods.
 */
public class HttpStatusCode {

    /*
     * Http请求成功或错误码定义
     */
    /**
     * 成功请求并返回内容
     */
    public static final int SC_OK = 200;

    /**
     * 请求成功，无内容返回
     */
    public static final int SC_NO_CONTENT = 204;

    /**
     * 成功请求，请求服务器返回部分内容，一般用于断点下载
     */
    public static final int SC_PARTIAL_CONTENT = 206;

    /**
     * 临时重定向
     */
    public static final int SC_MOVED_TEMPORARILY = 302;

    /**
     * 资源未更改
     */
    public static final int SC_NOT_MODIFIED = 304;

    /**
     * 服务器无法解析请求。请求参数有误
     */
    public static final int SC_BAD_REQUEST = 400;

    /**
     * 未授权请求，无权限
     */
    public static final int SC_UNAUTHORIZED = 401;

    /**
     * 在可为此请求提供服务之前，您必须验证此代理服务器
     */
    public static final int SC_PROTOCOL_EXCEPTION = 407;

    /**
     * 服务器拒绝此请求
     */
    public static final int SC_FORBIDDEN = 403;

    /**
     * 请求的资源不存在
     */
    public static final int SC_NOT_FOUND = 404;

    /**
     * 所请求的范围无法满足，一般用于断点下载，rang字段区间有问题导致
     */
    public static final int SC_REQUESTED_RANGE_NOT_SATISFIABLE = 416;

    /**
     * 服务器遇到错误，无法完成请求
     */
    public static final int SC_INTERNAL_SERVER_ERROR = 500;

    /**
     * 服务器不支持此功能
     */
    public static final int SC_NOT_IMPLEMENTED = 501;

    /**
     * 服务器网关错误，从上游获取到无效响应
     */
    public static final int SC_BAD_GATEWAY = 502;

    /**
     * 服务器维护或过载，无法处理请求
     */
    public static final int SC_SERVICE_UNAVAILABLE = 503;

    /**
     * 服务器网关超时，上游响应超时
     */
    public static final int SC_GATEWAY_TIMEOUT = 504;

    /*==============================以下为自定义错误码，不在HTTP标准范围之内========================================*/

    /**
     * 根据错误类型，提取出相应的错误码
     *
     * @param message 异常类型字符串
     * @return 错误码
     */
    public static int getExceptionCode(String message) {
        // The checks run in a fixed order and the first class name found wins. For example, a
        // message naming both javax.net.ssl.SSLHandshakeException and
        // java.security.cert.CertificateException yields 595, not 594. message must not be null,
        // because contains is called on it directly.
        int code;
        // Matching works on substrings of class names, not on types. A SocketTimeoutException,
        // though a subclass of InterruptedIOException, is recognized by its own name
        // java.net.SocketTimeoutException and gives 599.
        if (message.contains(SocketTimeoutException.class.getName())) {
            // The codes assigned here are compile-time constants declared further down, which is
            // why they can be referenced before their declarations.
            code = SC_SOCKET_TIMEOUT;
        } else if (message.contains(ConnectException.class.getName())) {
            code = SC_CONNECT_EXCEPTION;
        } else if (message.contains(ProtocolException.class.getName())) {
            code = SC_PROTOCOL_EXCEPTION;
        } else if (message.contains(SSLHandshakeException.class.getName())) {
            code = SC_SSLHANDSHAKE_EXCEPTION;
        } else if (message.contains(CertificateException.class.getName())) {
            code = SC_CERTIFICATE_EXCEPTION;
        } else if (message.contains(SSLPeerUnverifiedException.class.getName())) {
            code = SC_SSLPEERUNVERIFIED_EXCEPTION;
        } else if (message.contains(UnknownHostException.class.getName())) {
            code = SC_UNKNOWNHOST_EXCEPTION;
        } else if (message.contains(EOFException.class.getName())) {
            code = SC_EOF_EXCEPTION;
        } else if (message.contains(ConnectionPoolTimeoutException.class.getName())) {
            // The pool timeout is tested before the connect timeout; the two full class names
            // differ, so neither check matches the other's message.
            code = SC_CONNECTION_POOL_TIMEOUT;
        } else if (message.contains(ConnectTimeoutException.class.getName())) {
            code = SC_CONNECT_TIMEOUT;
        } else if (message.contains(InterruptedIOException.class.getName())) {
            // InterruptedIOException is checked late, so a message that also names an earlier
            // class, such as java.net.SocketTimeoutException, gets the earlier code, 599.
            code = SC_INTERRUPTED_IO_EXCEPTION;
        } else {
            // Anything unrecognized, including an empty string, falls back to 596.
            code = SC_HTTP_REQUEST_FAIL;
        }
        return code;
    }

    /**
     * 非法Url
     */
    public static final int SC_ILLEGAL_URL = 999;

    /**
     * 连接池超时异常，导致连接超时
     * 对应：org.apache.http.conn.ConnectionPoolTimeoutException: Timeout waiting for connection
     */
    public static final int SC_CONNECTION_POOL_TIMEOUT = 590;

    /**
     * 主机域名解析异常
     */
    public static final int SC_UNKNOWNHOST_EXCEPTION = 592;

    /**
     * Https证书验证不通过，所访问网站的证书不在你可以信任的证书列表中
     */
    public static final int SC_SSLPEERUNVERIFIED_EXCEPTION = 593;

    /**
     * Https证书错误
     */
    public static final int SC_CERTIFICATE_EXCEPTION = 594;

    /**
     * Https连接握手失败，一般为服务器证书不可信任
     */
    public static final int SC_SSLHANDSHAKE_EXCEPTION = 595;

    /**
     * 发送网络请求失败
     */
    public static final int SC_HTTP_REQUEST_FAIL = 596;

    /**
     * 网络请求连接异常，服务器请求超时
     */
    public static final int SC_CONNECT_EXCEPTION = 597;

    /**
     * 网络请求连接超时
     */
    public static final int SC_CONNECT_TIMEOUT = 598;

    /**
     * 网络请求，Socket连接超时
     */
    public static final int SC_SOCKET_TIMEOUT = 599;

    /**
     * 服务器响应失败
     */
    public static final int SC_RSP_FAIL = 600;

    /**
     * The stored text is passed to TranslationUtils.aesCipherStrWithoutUrlcode with false and 48
     * once, when the class initializes, and getHttpStatusMsg returns the result for 600. If that
     * call throws, HttpStatusCode fails to initialize.
     */
    private static final String SC_RSP_FAIL_MSG = TranslationUtils.aesCipherStrWithoutUrlcode(false,
            "2cEzRmeeeNqYsJvmGXO2PgZEG+XJrZcAVv4V6urESQylm3B/HD1YJUIKIGvFWE2Vt1RYMVm1OBHSg8S+eHAb9xfKEIUQPQm++X+RJB4zHoQnDduAwSHH5tCZJq1ks4BSXRXMwDDTSmQDimk80ffWG1s0Y/8g7TkJ2QOozb2/EwJgYcj4QovEtuVKxu8XSl5vSgtLEAHdKKhcBpyCXJx7xTSzoGmwbuboZeL6E90vDo5Upsfr8DTiC6rW1aTRDOou0+gLM8+YqRdwSqMvjyPO+tXWnTXstLUK5BpGqPqeOQf1WBk91rWA+o71Mb+jWUmyd3m9vldAD1Nk3F+MieamNWTw9EZQ6aj1b4E1P8STTWo=",
            48);

    /**
     * 第三返回错误：第三方API服务器响应错误
     */
    public static final int SC_THIRD_API_FAIL = 601;

    /**
     * Derived the same way as the text for 600, and returned for 601.
     */
    private static final String SC_THIRD_API_FAIL_MSG = TranslationUtils.aesCipherStrWithoutUrlcode(false,
            "Apjc9K1jFRPKA023OsgzXNA5y8rFf+zG43sZeRU5NpMZwogMAg6iSwe/E9Aj9kBBMnxjFe81IeORt9T6cjrsMGWVp8mup7tlGc6cBuRHY+F9l2//7EPGIjYl5TBPDO4FjUgtjyCLaSORYRXfkvO1AVtYioM01kYcZu64Wyp7nPLz7UiK1AfFYR3OkpZ2J3fCoHagYfCZb1PinKvQPGqgglsohBmpmy4vdydCpOuke4MfSoowSxw6A7dMNbxfJCfT",
            48);

    /**
     * 第三方接口调用成功
     */
    public static final int SC_THIRD_API_SUCCESS = 602;

    /**
     * Derived the same way again, and returned for 602.
     */
    private static final String SC_THIRD_API_SUCCESS_MSG = TranslationUtils.aesCipherStrWithoutUrlcode(false,
            "2cEzRmeeeNqYsJvmGXO2PgZEG+XJrZcAVv4V6urESQylm3B/HD1YJUIKIGvFWE2Vt1RYMVm1OBHSg8S+eHAb9xfKEIUQPQm++X+RJB4zHoQM6Rezb1HEwW+dAnzHg5PWwH+ijs8O+t7Jt/ENiefEBEywCacqzKsJuJhnlhAbhK2PSlYst4Xbvj/2b4CfbaQH",
            48);

    /**
     * 表示请求线程被打断，一般是thread.interrupt()触发
     * java.io.InterruptedIOException: thread interrupted
     */
    public static final int SC_INTERRUPTED_IO_EXCEPTION = 603;
    /**
     * IO流被关闭
     */
    public static final int SC_EOF_EXCEPTION = 591;


    /**
     * 获取HTTP相应码的提示信息
     *
     * @param statusCode 状态码或自定义错误码
     * @return 提示信息，未知码返回空字符串
     */
    public static String getHttpStatusMsg(int statusCode) {
        // Stays empty for any code without a case, so 418 or 0 returns "".
        String msg = "";
        // Each case label is a named constant, so changing a constant's value moves its message
        // with it; two constants sharing a value would make this switch fail to compile.
        switch (statusCode) {
            case SC_FORBIDDEN:
                msg = "服务器拒绝此请求";
                break;
            case SC_BAD_GATEWAY:
                msg = "服务器网关错误，从上游获取到无效响应";
                break;
            case SC_BAD_REQUEST:
                msg = "服务器无法解析请求。请求参数有误";
                break;
            case SC_INTERNAL_SERVER_ERROR:
                msg = "网络请求IO异常";
                break;
            case SC_NOT_FOUND:
                msg = "请求的资源不存在";
                break;
            case SC_PARTIAL_CONTENT:
                msg = "成功请求，请求服务器返回部分内容，一般用于断点下载";
                break;
            case SC_UNAUTHORIZED:
                msg = "未授权请求，无权限";
                break;
            case SC_SERVICE_UNAVAILABLE:
                msg = "服务器维护或过载，无法处理请求";
                break;
            case SC_REQUESTED_RANGE_NOT_SATISFIABLE:
                msg = "所请求的范围无法满足，一般用于断点下载，rang字段区间有问题导致";
                break;
            // 407 also comes back from getExceptionCode for a ProtocolException, so this one proxy
            // message serves both.
            case SC_PROTOCOL_EXCEPTION:
                msg = "Received HTTP_PROXY_AUTH (407) code while not using proxy，在可为此请求提供服务之前，您必须验证此代理服务器";
                break;
            case SC_GATEWAY_TIMEOUT:
                msg = "服务器网关超时，上游响应超时";
                break;
            case SC_NO_CONTENT:
                msg = "请求成功，无内容返回";
                break;
            case SC_NOT_IMPLEMENTED:
                msg = "服务器不支持此功能";
                break;
            case SC_MOVED_TEMPORARILY:
                msg = "临时重定向";
                break;
            case SC_OK:
                msg = "成功请求并返回内容";
                break;
            case SC_NOT_MODIFIED:
                msg = "资源未更改";
                break;
            case SC_HTTP_REQUEST_FAIL:
                msg = "表示发送网络请求失败";
                break;
            case SC_CONNECT_EXCEPTION:
                msg = "网络请求连接异常，服务器请求超时";
                break;
            case SC_CONNECT_TIMEOUT:
                msg = "网络请求连接超时";
                break;
            case SC_SOCKET_TIMEOUT:
                msg = "网络请求，Socket连接超时";
                break;
            case SC_SSLHANDSHAKE_EXCEPTION:
                msg = "Https连接握手失败，一般为服务器证书不可信任";
                break;
            case SC_CERTIFICATE_EXCEPTION:
                msg = "Https证书错误";
                break;
            case SC_SSLPEERUNVERIFIED_EXCEPTION:
                msg = "Https证书验证不通过，所访问网站的证书不在你可以信任的证书列表中";
                break;
            case SC_ILLEGAL_URL:
                msg = "请求是非法 URL 地址";
                break;
            case SC_UNKNOWNHOST_EXCEPTION:
                msg = "域名解析异常";
                break;
            // These three cases return the static strings derived at class initialization, not
            // literals.
            case SC_RSP_FAIL:
                msg = SC_RSP_FAIL_MSG;
                break;
            case SC_THIRD_API_FAIL:
                msg = SC_THIRD_API_FAIL_MSG;
                break;
            case SC_THIRD_API_SUCCESS:
                msg = SC_THIRD_API_SUCCESS_MSG;
                break;
            case SC_CONNECTION_POOL_TIMEOUT:
                msg = "连接池超时异常，导致连接超时，对应 ConnectionPoolTimeoutException：Timeout waiting for connection";
                break;
            case SC_INTERRUPTED_IO_EXCEPTION:
                msg = "表示请求线程被打断，一般是thread.interrupt()触发，对应 java.io.InterruptedIOException: thread interrupted";
                break;
            case SC_EOF_EXCEPTION:
                msg = "网络请求IO异常";
                break;
            default:
                break;
        }
        return msg;
    }
}
