package com.lordara.video.search.data.event;

/**
 * 结束活动上报
 */

public class StopActiveReportEvent {
}
