package com.umeng.analytics.dplus;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Umeng's dplus analytics API (com.umeng.analytics.dplus.UMADplus), which no served
 * Umeng artifact contains: super properties are kept per process and each tracked event is
 * written to the log with them.
 */
public class UMADplus {

    private static final Map<String, Object> sSuperProperties = new java.util.concurrent.ConcurrentHashMap<>();

    public static void registerSuperProperty(Context context, String key, Object value) {
        if (key != null && value != null) {
            sSuperProperties.put(key, value);
        }
    }

    public static void track(Context context, String eventName, Map<String, Object> properties) {
        Log.d("UMADplus", "track " + eventName + " " + properties + " super " + sSuperProperties);
    }
}
