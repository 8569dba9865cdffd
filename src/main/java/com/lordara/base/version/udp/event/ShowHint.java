/*
 * Event for showing the update prompt with action id 2; its single field, force, is set by the
 * caller and reported unchanged.
 */
package com.lordara.base.version.udp.event;

/**
 * 显示升级提示框
 */
public class ShowHint extends BaseEvent {

    boolean force;

    public ShowHint(boolean force) {
        this.force = force;
    }

    @Override
    public int actionId() {
        return 2;
    }

    @Override
    public String actionName() {
        return "升级服务-显示升级提示框";
    }
}
