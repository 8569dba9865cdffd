/*
 * Turns a map of encoded strings into a map of typed values. Each value is read as a type code, a
 * '#' and a payload, such as I#42 or B#true, and the payload is parsed into the matching Java
 * type. Values without '#' are kept as plain strings. A single lazily created instance is shared,
 * and the input map is only read.
 */
package com.zalnotix.ui.dynamiclayout.converter;

import android.util.Log;

import com.zalnotix.ui.dynamiclayout.utils.TypeValueParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FreeData2MapConverter implements Converter<Map<String, String>, HashMap<String, Object>> {
    private static final String TAG = "DL:FreeData2Map";
    private static FreeData2MapConverter sInstance;

    /**
     * Creates the instance on the first call, checking again inside the class lock before
     * constructing it.
     */
    public static FreeData2MapConverter getInstance() {
        if (sInstance == null) {
            synchronized (FreeData2MapConverter.class) {
                if (sInstance == null) {
                    sInstance = new FreeData2MapConverter();
                }
            }
        }
        return sInstance;
    }

    private FreeData2MapConverter() {
    }

    @Override
    public HashMap<String, Object> convert(Map<String, String> map) {
        HashMap<String, Object> result = new HashMap<>();
        Set<String> keySet = map.keySet();
        for (String mapKey : keySet) {
            String value = map.get(mapKey);
            if (value == null) {
                Log.w(TAG, "Fail to parse " + value + ", so we skip it.");
                continue;
            }
            if (!value.contains("#")) {
                Log.w(TAG, value + " does not contain a separator(#), so we put it as string.");
                result.put(mapKey, value);
                continue;
            }

            String[] valueArr = value.split("#", 2);
            if (valueArr.length != 2) {
                Log.w(TAG, "Fail to split " + value + ", so we put it as string.");
                result.put(mapKey, value);
                continue;
            }

            String type = valueArr[0];
            String strVal = valueArr[1];
            // cls is set before each parse so the catch can name the expected type when parsing
            // fails.
            Class<?> cls = null;
            try {
                switch (type) {
                    case "S":
                        cls = String.class;
                        result.put(mapKey, strVal);
                        break;
                    case "I":
                        cls = Integer.class;
                        // Integer.parseInt rejects values beyond the int range, so I#3000000000
                        // fails and is skipped; the L code holds such numbers.
                        result.put(mapKey, Integer.parseInt(strVal));
                        break;
                    case "C":
                        cls = Character.class;
                        // Only the first character is kept, so C#xyz stores 'x'; an empty payload
                        // makes charAt throw, and the key is skipped.
                        result.put(mapKey, strVal.charAt(0));
                        break;
                    case "L":
                        cls = Long.class;
                        result.put(mapKey, Long.parseLong(strVal));
                        break;
                    case "D":
                        cls = Double.class;
                        result.put(mapKey, Double.parseDouble(strVal));
                        break;
                    case "F":
                        cls = Float.class;
                        result.put(mapKey, Float.parseFloat(strVal));
                        break;
                    case "B":
                        cls = Boolean.class;
                        // parseBoolean never throws: true in any letter case gives true, and
                        // anything else, such as B#yes, gives false.
                        result.put(mapKey, Boolean.parseBoolean(strVal));
                        break;
                    case "IA":
                        cls = int[].class;
                        result.put(mapKey, TypeValueParser.parseIntArr(strVal));
                        break;
                    case "IL":
                        cls = ArrayList.class;
                        result.put(mapKey, TypeValueParser.parseIntList(strVal));
                        break;
                    case "SA":
                        cls = String[].class;
                        result.put(mapKey, TypeValueParser.parseStringArr(strVal));
                        break;
                    case "SL":
                        cls = ArrayList.class;
                        result.put(mapKey, TypeValueParser.parseStringList(strVal));
                        break;
                    // An unknown code such as X#1 drops the key rather than storing the raw
                    // string.
                    default:
                        Log.w(TAG, "Not support type [" + type + "], so we skip " + value + ".");
                        break;
                }
            } catch (Exception e) {
                // A payload that fails to parse, such as I#abc, is logged with its expected type
                // and left out of the result.
                if (cls != null) {
                    Log.w(TAG, "Key " + mapKey + " expected " + cls.getSimpleName() + ", but value is " + strVal + ", so we skip it.");
                } else {
                    Log.e(TAG, "Fail to convert " + value, e);
                }
            }
        }

        return result;
    }
}
