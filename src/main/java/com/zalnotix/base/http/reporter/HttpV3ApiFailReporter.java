/*
 * Collects the failure details of a V3 API response and of its key-list step in public fields. It
 * sends them as a version-3 event with id 6657 that is encrypted, uses UDP only and carries the
 * default common fields. Callers set the fields first; report() then copies them and the patch
 * version into the ext map and sends the event.
 */
package com.zalnotix.base.http.reporter;

import com.zalnotix.base.http.request.base.bean.HttpConfig;
import com.zalnotix.base.reporter.UDPEvent;

import java.util.HashMap;

public class HttpV3ApiFailReporter {

    private static final short EVENT_ID = 6657;
    private static final String REPORT_TAG = "V3_API_FAIL";
    private static final String ACTION_NAME = "V3接口解密失败";

    /**
     * The fields are read only when report() runs, so later changes need another report() call.
     */
    public int apiCode;
    public String apiErrMsg;
    public String apiContent;

    public int klCode;

    public String klContent;

    public String klErrMsg;

    public String api;

    public static String HS2 = "Ll%2BU0Gn86xUshZPYUKvMDEx0I2k2KF0Z2CQnAHUmZ%2FhxXMU84U5rth0flIlTqb1qJv6r95IngmXx40JmcTgnbBclWwxFOwVJfaxPuUbH1GQPdnU6ci1IE4Zo1LXgrXLxqQjq8OidrGu%2FDcPrzlCShDW1jyFyoyG7befVSYuVSv6SO%2FyThXDMsk5mRIinHc8S9bQV8AU%2FHdxjD%2FNE%2B0WprQ5vhHAmIpJIeQTbO%2FEPMyUtlrmUgbzpkWGItzRMbtLAX4%2BfbEWxr6tzSK%2FV04QmDhJosV3FqEu%2Bn48ZXLrHwTOoJ0e2YnrkKW9MYTJSXxXSs%2FsFEmK6XAWyrJI%2FySQfQ0MDytuevG3%2BU%2BlFRp2xVM%2BK4W%2FgNDQ9vmXWuNThuDhlsNM%2F8mQj7dxhNVx%2BZCo4ZqDOsPiAb5S3VzmXEg2IPy2xT4NNkIreELsSFRyxIgkKKRSm6z5dD2o%2FHqkDwSv038p%2BYmTlcVLsAM6h7DueIbRRWmqHK3LpMMTW59fdc4zBg9GxzhTh1NgLBhaWiIWnx%2BY0dLQNuLaoi4vXihHMQIpAs7lgHV%2FNyEjz%2FwMvIcaL5VJbS2watVEfOkLWIcbx46zHiWW0nhC3NAfm2bcfM%2Fg%3D";


    /**
     * The map is reused across report() calls, and each call overwrites the same eight keys.
     */
    private HashMap<String, Object> mExtMap = new HashMap<>(6);

    public void report() {
        setExtData();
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
        mExtMap.put("kl_code", klCode);
        mExtMap.put("kl_content", klContent);
        mExtMap.put("kl_errmsg", klErrMsg);
        // The patch version is read fresh from HttpConfig on every report.
        mExtMap.put("patch_version", HttpConfig.getPatchVersion());
    }

    @Override
    public String toString() {
        // The string leaves out api and the ext map.
        return "HttpApiFailReporter{" +
                "apiCode=" + apiCode +
                ", apiErrMsg='" + apiErrMsg + '\'' +
                ", apiContent='" + apiContent + '\'' +
                ", klCode=" + klCode +
                ", klContent='" + klContent + '\'' +
                ", klErrMsg='" + klErrMsg + '\'' +
                '}';
    }
}
