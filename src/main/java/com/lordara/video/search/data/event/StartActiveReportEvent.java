package com.lordara.video.search.data.event;

/**
 * 启动活动上报
 */

public class StartActiveReportEvent {
}
