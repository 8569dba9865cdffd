package com.zalnotix.base.reporter.utils;

import java.util.HashMap;
import java.util.Map;

public class ReportUtils {

    /**
     * Copies the map without null keys and values, which ConcurrentHashMap rejects. A null map
     * gives an empty one.
     */
    public static Map<String, Object> getValidMap(Map map) {
        Map<String, Object> result = new HashMap<>();
        if (map != null) {
            for (Object o : map.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                if (entry.getKey() != null && entry.getValue() != null) {
                    result.put(entry.getKey().toString(), entry.getValue());
                }
            }
        }
        return result;
    }
}
