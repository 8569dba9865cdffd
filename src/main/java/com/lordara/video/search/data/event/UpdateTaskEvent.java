package com.lordara.video.search.data.event;

/**
 * 更新任务表格
 */

public class UpdateTaskEvent {
}
