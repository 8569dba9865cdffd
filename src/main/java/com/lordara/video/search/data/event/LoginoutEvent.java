package com.lordara.video.search.data.event;

/**
 * 登出事件
 */
public class LoginoutEvent {
}
