/*
 * Turns an HttpResponse's raw text into its body. An existing HttpError body is left alone. Raw
 * text is returned when a String or no type is wanted and the response is not flagged for
 * decryption. Empty text is rejected with an HttpError. Otherwise the request path is appended
 * after "***" for HttpCer to use as a log tag, and the text is decrypted by request type. A
 * failure or null result becomes an HttpError body.
 */
package com.zalnotix.base.http.cipher;

import android.text.TextUtils;

import com.lordara.base.utils.TranslationUtils;
import com.lordara.base.utils.UrlUtils;
import com.zalnotix.base.http.request.base.bean.V3KeyApiRequestBuilder;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.base.http.request.result.HttpResponse;
import com.zalnotix.base.http.xkl.XKLUtils;

public class RespParser {
    private static final String TAG = "RespParser";

    private static void decryptRsp(HttpResponse response, Class<?> responseType, String respString) {
        Object body;
        try {
            // HttpCer.getRsp splits this suffix back off before deciphering.
            respString += ("***" + UrlUtils.getPath(response.getReqUrl()));
            body = getDecryptResponse(response.getReqType(), response.getParseRspType(), respString, responseType, response.getV3KeyListRequestBuilder());
        } catch (Exception e) {
            String errorInfo = "RespParser error : the content cannot be decrypt to an instance of 《" + responseType.getSimpleName() + "》";
            body = new HttpError(errorInfo, e);
            response.setBody(body);
            return;
        } catch (Throwable e) {
            String errorInfo = "RespParser error : the content cannot be decrypt to an instance of 《" + responseType.getSimpleName() + "》";
            response.setBody(new HttpError(errorInfo));
            throw e;
        }
        // A null result, for example when Gson parses a JSON null, is also reported as an error.
        if (null == body) {
            String errorInfo = "RespParser error : the content cannot be decrypt to an instance of 《" + responseType.getSimpleName() + "》";
            body = new HttpError(errorInfo);
        }
        response.setBody(body);
    }

    public static void parseResponse(HttpResponse response, Class<?> responseType) {
        // Order matters here. The earlier error check keeps a prior failure. The raw-data check
        // runs before the emptiness check, so empty text can still pass through as a raw String.
        if (isError(response.getBody())) {
            return;
        }

        String respString = response.getRespString();
        if (isReturnOriginalData(response, responseType)) {
            response.setBody(respString);
            return;
        }

        if (TextUtils.isEmpty(respString)) {
            String errorInfo = "RespParser error : You want to get an instance of " + responseType.getSimpleName() + ", but the response content is empty.";
            HttpError err = new HttpError(errorInfo);
            response.setBody(err);
            return;
        }

        decryptRsp(response, responseType, respString);
    }

    private static Object getDecryptResponse(int reqType, int parseRspType, String respString, Class<?> responseType, V3KeyApiRequestBuilder v3KeyListRequestBuilder) {
        Object result = null;
        // Type 1 uses the 32 key, 2 goes to XKLUtils with the V3 key builder, 3 uses the 48 key,
        // and any other value is parsed as plain JSON.
        switch (reqType) {
            case 1:
                result = HttpCer.decryptRspV2(respString, responseType);
                break;
            case 2:
                result = XKLUtils.decrypt(respString, responseType, v3KeyListRequestBuilder);
                break;
            case 3:
                result = HttpCer.decryptResponseV3KEY(respString, responseType);
                break;
            default:
                result = HttpCer.decryptRspPlain(respString, responseType);
                break;
        }
        return result;
    }

    private static boolean isError(Object body) {
        if (null != body && body instanceof HttpError) {
            return true;
        }
        return false;
    }

    private static boolean isReturnOriginalData(HttpResponse response, Class<?> responseType) {
        // Raw text is returned only when the wanted type is null or String and isResultDeContent
        // is false.
        return (null == responseType || String.class.equals(responseType)) && !response.isResultDeContent();
    }

    public static String getHS1() {
        return TranslationUtils.aesCipherStr(false, HttpCer.HS1, 48);
    }
}
