package com.lordara.video.search.data;

/**
 * Answer of the favourite report.
 */
public class CollectReportResp {
}
