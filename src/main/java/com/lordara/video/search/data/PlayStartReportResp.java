package com.lordara.video.search.data;

/**
 * Answer of the play start report.
 */
public class PlayStartReportResp {
}
