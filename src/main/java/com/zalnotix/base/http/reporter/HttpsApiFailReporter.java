/*
 * Sends the details of a failed HTTPS API call as a version-3 event with id 259 that is encrypted,
 * uses UDP only and carries the default common fields. report() logs the current fields, copies
 * them and the patch version into the map, and then sends the event.
 */
package com.zalnotix.base.http.reporter;

import com.lordara.base.debug.logger.L;
import com.zalnotix.base.http.request.base.bean.HttpConfig;
import com.zalnotix.base.reporter.UDPEvent;

import java.util.HashMap;

public class HttpsApiFailReporter {

    private static final short EVENT_ID = 259;
    private static final String REPORT_TAG = "HTTPS_API_FAIL";
    private static final String ACTION_NAME = "Https接口请求失败";

    public int apiCode;
    public String apiErrMsg;

    public String apiContent;

    public String api;

    public String url;

    /**
     * The map is reused, and each report overwrites its six keys. A capacity of 4 only means it
     * resizes once.
     */
    private HashMap<String, Object> mExtMap = new HashMap<>(4);

    public void report() {
        // The log runs before setExtData, so the map it prints holds the previous report's values,
        // or nothing on the first call.
        L.d(REPORT_TAG, "HttpsApiFailReporter = " + toString());
        setExtData();
        doReport();
    }

    private void doReport() {
        new UDPEvent(EVENT_ID)
                .addActionName(ACTION_NAME)
                .addExtObj(mExtMap)
                .setReporterVersion(3)
                .setLogTag(REPORT_TAG)
                .setEncryptContent(true)
                .setAddDefaultCommon(true)
                .setOnlyUdpReport(true)
                .report();
    }

    private void setExtData() {
        mExtMap.put("api_code", apiCode);
        mExtMap.put("api_errmsg", apiErrMsg);
        mExtMap.put("api_content", apiContent);
        mExtMap.put("api", api);
        mExtMap.put("url", url);
        mExtMap.put("patch_version", HttpConfig.getPatchVersion());
    }

    @Override
    public String toString() {
        return "HttpsApiFailReporter{" +
                "apiCode=" + apiCode +
                ", apiErrMsg='" + apiErrMsg + '\'' +
                ", apiContent='" + apiContent + '\'' +
                ", api='" + api + '\'' +
                ", url='" + url + '\'' +
                ", mExtMap=" + mExtMap +
                '}';
    }
}
