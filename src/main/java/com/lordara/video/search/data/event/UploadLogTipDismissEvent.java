/*
 * Empty event; listeners respond to its type, not any data.
 */
package com.lordara.video.search.data.event;

/**
 * 事件
 */
public class UploadLogTipDismissEvent {
    public UploadLogTipDismissEvent() {
    }
}
