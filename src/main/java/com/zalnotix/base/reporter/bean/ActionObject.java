/*
 * Holds an action name and builds, from two data maps, one Action carrying merged properties, the
 * name and an app ID. Event sets actionName and calls getAction after isValueSet passes. The
 * stored Action then makes later isValueSet calls return false, so it is built once per object.
 */
package com.zalnotix.base.reporter.bean;

import android.text.TextUtils;

import com.lordara.base.app.AppId;
import com.zalnotix.base.reporter.EventReporter;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @des 事件上报-行为事件对象
 */
@SuppressWarnings({"unused", "CanBeFinal"})
public class ActionObject implements Serializable {
    private Action mAction;
    public String actionName;
    public Map<String, Object> common = new ConcurrentHashMap<>();
    public Map<String, Object> extra = new ConcurrentHashMap<>();
    public boolean mIsUseDefaultCommon;


    // Both inputs are copied twice: into common and extra, and into one merged map where
    // commonSubMap wins on shared keys. For example, {a:1,b:2} and {b:3} give {a:1,b:3}.
    // ConcurrentHashMap rejects null keys and values, so neither input may contain them.
    public Action getAction(Map<String, Object> defaultCommonData, Map<String, Object> commonSubMap) {
        common.clear();
        extra.clear();
        common.putAll(defaultCommonData);
        extra.putAll(commonSubMap);
        Map<String, Object> map = new ConcurrentHashMap<>(5);
        map.putAll(defaultCommonData);
        map.putAll(commonSubMap);
        this.mAction = new Action(actionName, map);
        return mAction;
    }

    public boolean isValueSet() {
        return mAction == null && !TextUtils.isEmpty(actionName);
    }


    @Override
    public String toString() {
        return "ActionObject{" +
                "actionName='" + actionName + '\'' +
                ", common=" + common +
                ", extra=" + extra +
                ", mAction=" + mAction +
                '}';
    }

    public static class Action implements Serializable {

        Map<String, Object> properties;
        public String action;
        public String uuid;


        public Action(String actionName, Map<String, Object> map) {
            this.properties = map;
            this.action = actionName;
            // The uuid comes from AppId for the reporter's context, so every Action built in one
            // app carries the same value.
            this.uuid = AppId.value(EventReporter.getInstance().getContext());
        }

        @Override
        public String toString() {
            return "Action{" +
                    "properties=" + properties +
                    ", action='" + action + '\'' +
                    ", uuid='" + uuid + '\'' +
                    '}';
        }

    }
}
