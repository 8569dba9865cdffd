package com.lordara.video.search.data;

/**
 * Answer of the app exit report.
 */
public class AppExitReportResp {
}
