package com.lordara.video.search.data.event;

/**
 * 请求停止播放
 */

public class TryToStopVideoEvent {
}
