/*
 * Gathers stateless static helpers and constants for the HTTP layer. They cover URL scheme and
 * validity checks, a builder step that applies one timeout to connect, write and read, and POST
 * body construction from plain text, objects serialised to JSON, or JSON strings. The rest are an
 * IPv4 host check and failure and success logging that runs only while the log switch is on. The
 * helpers can be called in any order. getPostRequestBody is the only one that calls itself,
 * falling back to another body type when building one throws.
 */
package com.zalnotix.base.http.request.utils;

import android.os.Looper;
import android.text.TextUtils;

import com.lordara.base.bean.HttpStatusCode;
import com.lordara.base.debug.logger.L;
import com.zalnotix.base.http.request.base.bean.HttpConstant;
import com.zalnotix.base.reporter.EventReporter;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class HttpUtils {

    private HttpUtils() {
    }

    public static final String HTTP = "http";

    public static final String HTTPS = "https";

    public static final String API_V3 = "v3";

    public static final int GET = 1;

    public static final int POST = 2;

    /**
     * This is the regex-escaped form of API_RSP_SPLIT_TAG, meant for String.split, where an
     * unescaped "*" would be read as a quantifier.
     */
    public static final String API_RSP_SPLIT_MATCH = "\\*\\*\\*";    //API返回结果切割符

    public static final String API_RSP_SPLIT_TAG = "***";    //API返回结果切割符
    public static final int HTTP_CACHE_TIME_FOREVER = -1;    //请求缓存时间为永久，除非主动清除

    public static final String DOMAIN_NAME_OVERSEA = "atvapi.com";

    public static final int TIMEOUT = 30000;

    public static final long MAX_RETRY_INTERVAL = 32;           //最大等待间隔

    public static final long REPEAT_HTTP_REQUEST_TIME = 1000;      //重复Http请求最大间隔

    public static  String TAG = "DataEngine_HttpRequestFail";


    public static final int MSG_ASSERT_DATA_PARSE_FINISHED = 0x200;
    public static final int MSG_REQUEST_RETRY = 0x300;

    /**
     * 判断url中是否包含http://或者https://字符串，不包含则加上http://
     *
     * @param url
     * @return
     */
    public static String addScheme(String url) {
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        return "http://" + url;
    }

    /**
     * timeout is taken as milliseconds and applied to all three phases. HttpHelper passes
     * RequestManager's timeout here.
     */
    public static OkHttpClient.Builder setConnectTimeOut(OkHttpClient.Builder builder, int timeout) {
        return builder.connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS);
    }

    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType MEDIA_TYPE_TEXT = MediaType.parse("text/plain; charset=utf-8");

    // type: 0 = TEXT, 1 = JSON, 2 = JSON_STRING
    public static RequestBody getPostRequestBody(@HttpConstant.PostRequsetBodyType int type, Object object) {
        // Any type other than 0, 1 or 2 matches no case and returns null.
        RequestBody body = null;
        switch (type) {
            case 0:
                try {
                     // A non-String object makes this cast throw ClassCastException, which is
                     // caught below.
                     body = RequestBody.create(MEDIA_TYPE_TEXT, (String) object);
                } catch (Exception e) {
                    e.printStackTrace();
                    L.e("getPostRequestBody", "获取TEXT RequestBody 失败，则执行TEXT类型,内容为空");
                    // Retrying as text with "" cannot fail again, so every fallback chain ends
                    // here.
                    body = getPostRequestBody(0, "");
                }
                break;

            case 1:
                try {
                     body = RequestBody.create(MEDIA_TYPE_JSON, EventReporter.GSON.toJson(object));
                } catch (Exception e) {
                    e.printStackTrace();
                    L.e("getPostRequestBody", "获取JSON RequestBody 失败，则执行JSON_STRING类型");
                    // For example, an object Gson cannot serialise retries as type 2. There the
                    // String cast fails unless the object already is a String, so the chain ends
                    // in an empty text body.
                    body = getPostRequestBody(2, object);
                }
                break;

            case 2:
                try {
                     body = RequestBody.create(MEDIA_TYPE_JSON, (String) object);
                } catch (Exception e) {
                    e.printStackTrace();
                    L.e("getPostRequestBody", "获取JSON_STRING RequestBody 失败，则执行TEXT类型,内容为空");
                    body = getPostRequestBody(0, "");
                }
                break;
        }
        return body;
    }

    public static boolean isValidUrl(String url) {
        // HttpUrl.parse returns null for anything OkHttp cannot parse, including a string without
        // an http or https scheme.
        return !TextUtils.isEmpty(url) && HttpUrl.parse(url) != null;
    }

    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isIP(String host) {
        boolean isIp = false;
        if (!TextUtils.isEmpty(host)) {
            if (host.length() < 7 || host.length() > 15) {
                return isIp;
            }
            Pattern pattern = Pattern.compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}");
            isIp = pattern.matcher(host).matches();
        }
        return isIp;
    }

    public static void logHttpOnFail(String errMsg, int errCode, String url) {
        if (!L.isOpenLog()) {
            return;
        }
        String tag = TAG;
        String callCode = "ErrCode : " + errCode;
        //根据errMsg是否包含Exception来判断是否需要显示errCodeMsg
        String callMsg = "ErrMsg : " + (errMsg.contains("Exception") ? HttpStatusCode.getHttpStatusMsg(errCode) + "\n" + errMsg : errMsg);
        String reqUrl = "ReqUrl : " + url;
        L.e(tag, "---------------------------Http Request OnFail--------------------------------------------");
        L.e(tag, callCode);
        L.e(tag, callMsg);
        L.e(tag, reqUrl);
        L.e(tag, "----------------------------******** End *********-----------------------------------------");
    }

    public static void logHttpOnSuccess(String tag, int code, String url) {
        if (!L.isOpenLog()) {
            return;
        }
        // An empty or null tag falls back to a fixed success tag. The failure log always uses TAG
        // instead.
        tag = TextUtils.isEmpty(tag) ? "DataEngine_HttpRequestSuccess" : tag;
        String callCode = "StatusCode : " + code + " , " + HttpStatusCode.getHttpStatusMsg(code);
        String reqUrl = "ReqUrl : " +  url;
        L.d(tag, "---------------------------Http Request OnSuccess--------------------------------------------");
        L.d(tag, callCode);
        L.d(tag, reqUrl);
        L.d(tag, "----------------------------******** End *********-----------------------------------------");
    }
}
