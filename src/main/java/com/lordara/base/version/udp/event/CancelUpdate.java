/*
 * Event for cancelling in the update prompt: action id 8, with no fields of its own.
 */
package com.lordara.base.version.udp.event;

/**
 * 升级提示框中取消升级
 */
public class CancelUpdate extends BaseEvent {

    @Override
    public int actionId() {
        return 8;
    }

    @Override
    public String actionName() {
        return "升级服务-升级提示框-取消升级";
    }
}
