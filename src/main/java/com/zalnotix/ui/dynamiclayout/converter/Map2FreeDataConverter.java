/*
 * Turns a map of loosely typed values into a map of strings, choosing a TypeValueParser helper by
 * each value's runtime class. Callers get the one shared instance through getInstance, because the
 * constructor is private, and then call convert. Each convert call reads the input map and builds
 * a new HashMap. Null values and unsupported types produce no entry, so the result can have fewer
 * keys than the input.
 */
package com.zalnotix.ui.dynamiclayout.converter;

import android.util.Log;

import static com.zalnotix.ui.dynamiclayout.utils.TypeValueParser.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class Map2FreeDataConverter implements Converter<Map<String, Object>, Map<String, String>> {
    private static final String TAG = "DL:Map2FreeData";

    /**
     * Created lazily on the first getInstance call and returned by every later call.
     */
    private static Map2FreeDataConverter sInstance;

    public static Map2FreeDataConverter getInstance() {
        if (sInstance == null) {
            synchronized (Map2FreeDataConverter.class) {
                if (sInstance == null) {
                    sInstance = new Map2FreeDataConverter();
                }
            }
        }
        return sInstance;
    }

    private Map2FreeDataConverter(){}

    @Override
    public Map<String, String> convert(Map<String, Object> raw) {
        // Some keys are left out: those whose value is null, of an unsupported class, or an
        // ArrayList that is empty or starts with something other than a String or Integer. For
        // example {a:"x", b:null, c:[]} yields only key a.
        Map<String, String> data = new HashMap<>();
        Class<?> classType;
        for (String key: raw.keySet()) {
            Object obj = raw.get(key);
            if (obj != null) {
                classType = obj.getClass();
                // These branches compare the exact class, so a value of another boxed type, such
                // as Short, falls through to the log warning.
                if (classType == String.class) {
                    data.put(key, makeString((String) obj));
                } else if (classType == char.class || classType == Character.class) {
                    data.put(key, makeChar((Character) obj));
                } else if (classType == int.class || classType == Integer.class) {
                    data.put(key, makeInt((Integer) obj));
                } else if (classType == long.class || classType == Long.class) {
                    data.put(key, makeLong((Long) obj));
                } else if (classType == float.class || classType == Float.class) {
                    data.put(key, makeFloat((Float) obj));
                } else if (classType == double.class || classType == Double.class) {
                    data.put(key, makeDouble((Double) obj));
                } else if (classType == boolean.class || classType == Boolean.class) {
                    data.put(key, makeBoolean((Boolean) obj));
                } else if (obj instanceof ArrayList) {
                    ArrayList arrList = (ArrayList) obj;
                    if (!arrList.isEmpty()) {
                        Object temp = arrList.get(0);
                        if (temp != null && temp.getClass() == String.class) {
                            data.put(key, makeStringList(arrList));
                        } else if (temp != null && temp.getClass() == Integer.class) {
                            data.put(key, makeIntList(arrList));
                        }
                    }
                } else if (classType == int[].class) {
                    data.put(key, makeIntArr((int[]) obj));
                } else if (classType == String[].class) {
                    data.put(key, makeStringArr((String[]) obj));
                }else {
                    Log.w(TAG, "free data not support " + classType.getName());
                }
            }
        }
        return data;
    }

}
