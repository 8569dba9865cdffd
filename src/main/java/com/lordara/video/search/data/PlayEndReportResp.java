package com.lordara.video.search.data;

/**
 * Answer of the play exit report.
 */
public class PlayEndReportResp {
}
