/*
 * Event for clicking update in the prompt: action id 3, with no fields of its own.
 */
package com.lordara.base.version.udp.event;

/**
 * 升级提示框中点击升级
 */
public class ClickUpdate extends BaseEvent {

    @Override
    public int actionId() {
        return 3;
    }

    @Override
    public String actionName() {
        return "升级服务-升级提示框-点击升级";
    }
}
