/*
 * Event for received update information with action id 1; it carries the received text in info,
 * its one field.
 */
package com.lordara.base.version.udp.event;

/**
 * 收到的升级信息（JSON）
 */
public class ReceiveUpdate extends BaseEvent {

    String info;

    public ReceiveUpdate(String info) {
        this.info = info;
    }

    @Override
    public int actionId() {
        return 1;
    }

    @Override
    public String actionName() {
        return "升级服务-收到升级信息";
    }
}
