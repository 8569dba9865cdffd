/*
 * Turns a Bundle into a JSONObject whose values are type-marked mark#value strings; the inline C,
 * F and D marks match those BundleConverter parses. bundleToMap picks a mark for each value by its
 * runtime class and builds the strings through TypeValueParser or inline. convert then wraps the
 * resulting map in a JSONObject.
 */
package com.zalnotix.ui.dynamiclayout.converter;

import android.os.Bundle;

import com.zalnotix.ui.dynamiclayout.utils.TypeValueParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Bundle -> JSONObject
 *
 */

public class BundleJsonConverter implements Converter<Bundle, JSONObject> {

    @Override
    public JSONObject convert(Bundle input) {
        // Every JSON value is a string, so a number such as an int becomes a quoted mark string
        // rather than a JSON number.
        return new JSONObject(bundleToMap(input));
    }

    /**
     * 参考TypeValueParser
     * S#hello ==> "key", "hello"                  (String 类型)
     * C#c     ==> "key", 'c'                      (char 类型)
     * I#54    ==> "key", 54                       (int 类型)
     * L#54    ==> "key", (long) 54                (long 类型)
     * F#54    ==> "key", (float) 54.0             (float 类型)
     * D#54    ==> "key", 54.0                     (double 类型)
     * B#true  ==> "key", true                     (boolean 类型)
     * IA#1|2|3|4  ==> "key", new int[]{1, 2, 3, 4}       (int[] 类型)
     * IL#1|2|3|4  ==> "key", new ArrayList<Integer>       (ArrayList<Integer> 类型)
     * SA#a|b|c|d  ==> "key", new String[]{"a", "b", "c", "d"} (String[] 类型)
     * SL#a|b|c|d  ==> "key", new ArrayList<String>(Arrays.asList("a", "b", "c", "d")) (ArrayList<String> 类型)
     */
    public static Map<String, String> bundleToMap(Bundle bundle) {
        Map<String, String> data = new HashMap<>();
        Set<String> keys = bundle.keySet();
        for(String key : keys) {
            final Object value = bundle.get(key);
            // Keys mapped to null are left out of the result.
            if(value == null) {
                continue;
            }
            final Class<?> type = value.getClass();
            // Apart from lists, values are matched by exact runtime class; a type not listed, such
            // as a nested Bundle, produces no entry.
            if(type == String.class) {
                data.put(key, TypeValueParser.makeString(bundle.getString(key)));
            } else if(type == char.class || type == Character.class) {
                data.put(key, "C#" + bundle.getChar(key));
            } else if(type == int.class || type == Integer.class) {
                data.put(key, TypeValueParser.makeInt(bundle.getInt(key)));
            } else if(type == long.class || type == Long.class) {
                data.put(key, TypeValueParser.makeLong(bundle.getLong(key)));
            } else if(type == float.class || type == Float.class) {
                // The number is appended with Float.toString, so 1.5f becomes "F#1.5".
                data.put(key, "F#" + bundle.getFloat(key));
            } else if(type == double.class || type == Double.class) {
                data.put(key, "D#" + bundle.getDouble(key));
            } else if(type == boolean.class || type == Boolean.class) {
                data.put(key, TypeValueParser.makeBoolean(bundle.getBoolean(key)));
            } else if(value instanceof ArrayList) {
                ArrayList list = (ArrayList) value;
                // An empty list gives no entry, since its element type cannot be read from a first
                // item.
                if(list.isEmpty()) {
                    continue;
                }
                // Only the first element decides the list kind; a list that starts with null, or
                // with any type other than String or Integer, is dropped.
                Object item = list.get(0);
                if(item != null && item.getClass() == String.class) {
                    ArrayList<String> stringList = bundle.getStringArrayList(key);
                    if(stringList != null) {
                        data.put(key, TypeValueParser.makeStringList(stringList));
                    }
                } else if(item != null && item.getClass() == Integer.class) {
                    ArrayList<Integer> intList = bundle.getIntegerArrayList(key);
                    if(intList != null) {
                        data.put(key, TypeValueParser.makeIntList(intList));
                    }
                }

            } else if(type == int[].class) {
                data.put(key, TypeValueParser.makeIntArr((int[]) value));
            } else if(type == String[].class) {
                data.put(key, TypeValueParser.makeStringArr((String[]) value));
            }
        }
        return data;
    }
}
