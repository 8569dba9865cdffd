/*
 * Keeps named parameters in insertion order and turns them into a report URL. A null key or value
 * is ignored. A repeated key replaces the value but keeps its first position. For example,
 * LogItem(2).put("type","buffer").put("duration","2500") gives the action domain followed by
 * logtype=2&type=buffer&duration=2500.
 */
package com.valsaro.base.logsystem.bean;

import com.valsaro.base.logsystem.LogService;
import com.valsaro.base.utils.Util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A log record of named parameters, sent as a GET to the report host's action address.
 */
public class LogItem implements Logable {
    protected int mItemType;
    protected LinkedHashMap<String, String> mParams = new LinkedHashMap<String, String>();

    public LogItem(int itemType) {
        mItemType = itemType;
    }

    public LogItem put(String key, String value) {
        if (key != null && value != null) {
            mParams.put(key, value);
        }
        return this;
    }

    public String get(String key) {
        return mParams.get(key);
    }

    @Override
    public int getItemType() {
        return mItemType;
    }

    @Override
    public boolean needSendRealtime() {
        // Every LogItem asks for both realtime and heartbeat delivery unless a subclass overrides
        // this.
        return true;
    }

    @Override
    public boolean needSendByHeartbeat() {
        return true;
    }

    @Override
    public String toUrl() {
        StringBuilder sb = new StringBuilder(LogService.DOMAIN_API_OTT_ACTION).append("logtype=").append(mItemType);
        for (Map.Entry<String, String> e : mParams.entrySet()) {
            // Only the values are encoded; keys are appended as they are.
            sb.append('&').append(e.getKey()).append('=').append(Util.encode(e.getValue()));
        }
        return sb.toString();
    }
}
