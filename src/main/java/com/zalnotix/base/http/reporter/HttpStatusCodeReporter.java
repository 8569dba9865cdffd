/*
 * Reports HTTP outcomes as UDP events with id 256 under the second-level domain prefix "hevent",
 * through a lazily created singleton. reporterHttpSuccess sends type 2 requests to the
 * response-based report and all other types to the request-based report. Both paths skip work in
 * assert-data mode and then move to an IO thread. There they take the URL path, skip a bare
 * separator path, and send the api, status, duration, request count and app version code in that
 * order. Two static helpers derive strings from deciphered constants.
 */
package com.zalnotix.base.http.reporter;

import android.text.TextUtils;

import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.MD5Utils;
import com.lordara.base.utils.PackageUtils;
import com.lordara.base.utils.ThreadUtils;
import com.lordara.base.utils.TranslationUtils;
import com.lordara.base.utils.UrlUtils;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.request.BaseRequest;
import com.zalnotix.base.http.request.base.DataEngine;
import com.zalnotix.base.http.request.result.HttpResponse;
import com.zalnotix.base.reporter.UDPEvent;

import java.io.File;

/**
 * Http请求状态码上报：
 */

public class HttpStatusCodeReporter {

    //上报使用的二级域名
    private static final String HTTP_HOST_PREFIX = "hevent";

    private static final String HTTP_REPORT_TAG = "HTTP STATUS CODE";

    /**
     * Type 2 reports only when the request itself is not in assert-data mode. Other types pass the
     * status code narrowed to short, and report(request, code) checks both the global and the
     * request flag.
     */
    public void reporterHttpSuccess(BaseRequest request, HttpResponse response) {
        if (request.getReqType() == 2) {
            if (!request.isRequestAssertData()) {
                getInstance().report(response);
            }
        } else {
            getInstance().report(request, (short) response.getStatusCode());
        }
    }

    /**
     * Parses sn as a long, so a non-numeric sn throws NumberFormatException, and XORs it with a
     * long deciphered from a constant. It then takes an MD5 of the XOR result's first four
     * characters plus a second deciphered constant. The last two hex digits of that MD5, read as a
     * number from 0 to 255, are appended in decimal to the XOR result. The XOR result needs at
     * least four characters, or substring throws.
     */
    public static String getCerSn(String sn) {
        String xorValue = String.valueOf(Long.valueOf(sn) ^ Long.valueOf(TranslationUtils.cusAesCipher(false, "w4TDnSHDrgRpwo/Dr3sQJsOmW04nXg==")));
        String md5 = MD5Utils.getMD5String(xorValue.substring(0, 4) + TranslationUtils.cusAesCipher(false, "eQ4ITmHCiHV4IynChMOHWcOywq47"));
        return xorValue + Integer.valueOf(md5.substring(md5.length() - 2), 16).intValue();
    }

    /**
     * volatile makes double-checked locking work, so a thread reading outside the lock never sees
     * a partly built instance.
     */
    private static volatile HttpStatusCodeReporter sInstance = null;

    public static HttpStatusCodeReporter getInstance() {
        if (sInstance == null) {
            synchronized (HttpStatusCodeReporter.class) {
                if (sInstance == null) {
                    sInstance = new HttpStatusCodeReporter();
                }
            }
        }
        return sInstance;
    }

    /**
     * Both the manager-wide and the per-request assert-data flags must be off.
     */
    public boolean isReportHttp(BaseRequest request) {
        return !RequestManager.getInstance().isRequestAssertData()
                && !request.isRequestAssertData();
    }

    public void report(final BaseRequest request, final short errCode) {

        // A null request is ignored.
        if (request != null && isReportHttp(request)) {
            ThreadUtils.runOnIOThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String api = UrlUtils.getPath(request.reqUrl());
                        // A path equal to File.separator is not reported.
                        if (TextUtils.equals(File.separator, api)) {
                            return;
                        }
                        int requestCount = request.getRequstCount();
                        long versionCode = PackageUtils.getVersionCode(RequestManager.getInstance().getContext());
                        long reqTime = request.getDuration();
                        L.i("HttpRequest_EventReporter", "状态码上报：api = " + api + " ," + "statusCode = " + errCode + " ,duration = " + reqTime + " ,requestCount = " + requestCount + " versionCode = " + versionCode);
                        report(api, errCode, reqTime, requestCount, versionCode);
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * Only the global assert-data flag is checked here. Status, count and duration come from the
     * response instead of the request.
     */
    public void report(final HttpResponse httpRsponse) {

        if (!RequestManager.getInstance().isRequestAssertData() && httpRsponse != null) {

            ThreadUtils.runOnIOThread(new Runnable() {
                @Override
                public void run() {

                    try {

                        String api = UrlUtils.getPath(httpRsponse.getReqUrl());

                        if (TextUtils.equals(File.separator, api)) {
                            return;
                        }
                        int statusCode = httpRsponse.getStatusCode();
                        // The response's request count is narrowed to int.
                        int requestCount = (int) httpRsponse.getRequestCount();
                        long versionCode = PackageUtils.getVersionCode(RequestManager.getInstance().getContext());
                        long reqTime = httpRsponse.getRequestDuration();

                        L.i("HttpRequest_EventReporter", "状态码上报：api = " + api + " ," + "statusCode = " + statusCode + " ,duration = " + reqTime + " ,requestCount = " + requestCount + " versionCode = " + versionCode);
                        report(api, statusCode, reqTime, requestCount, versionCode);
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * @api：请求的路径
     * @statusCode：http状态码
     * @duration:请求时长
     * @requestCount：请求的次数
     * @versionCode：版本号
     */
    private void report(Object... params) {
        // Values are added in argument order, so callers must pass api, status, duration, count
        // and version code in that sequence. Five-argument calls resolve to this varargs form
        // because no other report overload takes five parameters.
        new UDPEvent((short) 256)
                .setLogTag(HTTP_REPORT_TAG)
                .addValues(params)
                .setSecondDomainName(HTTP_HOST_PREFIX).report();
    }

    public static String getHS3() {
        // Deciphers DataEngine.HS3 with a length argument of 32 on every call, and nothing is
        // cached.
        return TranslationUtils.aesCipherStr(false, DataEngine.HS3, 32);
    }
}
