/*
 * Event for a successful update with action id 7 and no fields of its own.
 */
package com.lordara.base.version.udp.event;

/**
 * 升级成功（新版本首次启动）
 */
public class UpdateSuccess extends BaseEvent {

    @Override
    public int actionId() {
        return 7;
    }

    @Override
    public String actionName() {
        return "升级服务-升级成功";
    }
}
