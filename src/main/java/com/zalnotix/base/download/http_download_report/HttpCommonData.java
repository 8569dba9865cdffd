/*
 * Common report data for HTTP downloads; it only passes context and p2pVersion on to CommonData.
 */
package com.zalnotix.base.download.http_download_report;

import android.content.Context;

/**
 * HTTP 下载上报的公共数据
 */
public class HttpCommonData extends CommonData {

    public HttpCommonData(Context context, int p2pVersion) {
        super(context, p2pVersion);
    }
}
