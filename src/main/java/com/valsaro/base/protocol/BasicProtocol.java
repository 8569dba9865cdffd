/*
 * HTTP implementation of AbstractProtocol. doHttpRequest picks GET, form POST or JSON POST from
 * the RequestParam, with GET when the param is null. It builds the URL or body, calls HttpUtil
 * with this instance, then reads the result code stored on this object to decide whether to parse
 * the body or throw. The other two overloads pass the URL straight to HttpUtil.
 */
package com.valsaro.base.protocol;

import com.google.gson.Gson;
import com.valsaro.base.api.RequestParam;
import com.valsaro.base.api.exception.SohuParseException;
import com.valsaro.base.api.exception.SohuPlayerException;
import com.valsaro.base.log.SdkLogger;
import com.valsaro.base.utils.HttpUtil;
import com.valsaro.base.utils.JSONUtil;
import com.valsaro.base.utils.StringUtil;

public class BasicProtocol extends AbstractProtocol {

    public BasicProtocol(String appver) {
        super(appver);
    }

    @Override
    public <T> T doHttpRequest(String path, RequestParam<T> param)
            throws SohuParseException, SohuPlayerException {
        String result = "";
        RequestParam.HttpMethod httpMethod;
        // A null param means a plain GET with no query string added and, on 200, a null result.
        if (param == null) {
            httpMethod = RequestParam.HttpMethod.GET;
        } else {
            httpMethod = param.method;
        }
        switch (httpMethod) {
            case GET:
                // The query string from param is appended to the path before the GET; see
                // getUrlWithQueryString.
                path = getUrlWithQueryString(path, param);
                result = HttpUtil.executeGet(this, path);
                break;
            case POST_FORM:
                // param is non-null here, because a null param always selects GET above.
                result = HttpUtil.doPostForm(this, path, param.getParamString());
                break;
            case POST_JSON:
                // The JSON body is the param's URL parameters serialized by Gson.
                result = HttpUtil.doPostJson(this, path, getJsonParam(param));
                break;
            // No request is made for any other method. result stays "" and the code checked below
            // is whatever was last stored on this instance.
            default:
                break;
        }
        // Read after the HttpUtil call, which receives this instance, so the branch below depends
        // on the code that call leaves in resultCode.
        int resultCode = getResultCode();
        SdkLogger.d("statusCode: " + resultCode);
        // Only 200 returns a value, and a blank body or a null param gives null. Every other code throws
        // SohuPlayerException: 400, 401 and 404 carry the response body as the message, 500 and
        // any other code a fixed text.
        if (resultCode == 200) {
            SdkLogger.d("result:" + result);
            if (param != null && StringUtil.isNotBlank(result)) {
                // The param's parser turns the non-blank body into T through JSONUtil.consume.
                return JSONUtil.consume(param.parser, result);
            } else {
                return null;
            }

        } else if (resultCode == 404) {
            SdkLogger.d("HTTP Code: " + resultCode);
            throw new SohuPlayerException(result);

        } else if (resultCode == 500) {
            SdkLogger.d("HTTP Code: " + resultCode);
            throw new SohuPlayerException("Sohu Server is down. Try again later.");

        } else if (resultCode == 401) {
            SdkLogger.d("HTTP Code: " + resultCode);
            throw new SohuPlayerException(result);

        } else if (resultCode == 400) {
            SdkLogger.d("HTTP Code: " + resultCode);
            throw new SohuPlayerException(result);

        } else {
            // Default case for uncommon codes not handled above
            SdkLogger.d("Default case for status code reached: " + result);
            throw new SohuPlayerException("Error connecting to Sohu Server: "
                    + resultCode + ". Try again later.");
        }
    }

    private <T> String getJsonParam(RequestParam<T> param) {
        if (param == null) {
            return "";
        }
        // A new Gson is built per call; only getUrlParams() is serialized, not the method or
        // parser.
        return (new Gson()).toJson(param.getUrlParams());
    }

    @Override
    public String doHttpRequest(String urlStr) {
        return HttpUtil.executeGet(this, urlStr);
    }

    @Override
    public int doHttpRequestForResponseCode(String urlStr) {
        return HttpUtil.executeForResponseCode(this, urlStr);
    }

    private static String getUrlWithQueryString(String path, RequestParam<?> param) {
        if (param != null) {
            String paramString = param.getParamString();
            if (path.indexOf("?") == -1) {
                path += "?" + paramString;
            } else {
                path += "&" + paramString;
            }
        }
        SdkLogger.d("url with query string:" + path);
        return path;
    }

}
