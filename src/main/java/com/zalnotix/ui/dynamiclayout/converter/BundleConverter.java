/*
 * Converts a map of strings in the form mark#value into a typed Bundle. The mark before the first
 * # picks the Bundle put method, and the rest is parsed as that type. Values without a # are kept
 * as strings, while null values, unknown marks and values that fail to parse are logged and
 * skipped. getInstance hands out one shared instance, created lazily under a class lock. If no
 * entry counted, the shared Bundle.EMPTY is returned instead of the new bundle.
 */
package com.zalnotix.ui.dynamiclayout.converter;

import android.os.Bundle;
import android.util.Log;

import com.zalnotix.ui.dynamiclayout.utils.TypeValueParser;

import java.util.ArrayList;
import java.util.Map;

/**
 * Bundle转换器. 将Map<String, String>中带类型标记(类型#值)的数据转换为Bundle.
 *
 */
public final class BundleConverter implements Converter<Map<String, String>, Bundle> {

    private static final String TAG = "DL:BundleConverter";
    private static BundleConverter sInstance;

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static BundleConverter getInstance() {
        if (sInstance == null) {
            synchronized (BundleConverter.class) {
                if (sInstance == null) {
                    sInstance = new BundleConverter();
                }
            }
        }
        return sInstance;
    }

    private BundleConverter() {
    }

    @Override
    public Bundle convert(Map<String, String> input) {
        // Set only after a successful put, so skipped entries never make the result non-empty.
        boolean hasAtLeastOneKey = false;
        Bundle bundle = new Bundle();
        for (String key : input.keySet()) {
            String result = input.get(key);

            if (result != null) {
                // For example, "hello" is stored as the string hello, with a warning.
                if (!result.contains("#")) {
                    String message = result + " does not contain a separator" + "(" + "#" + ")" + ", "
                            + "so we put it as string.";
                    Log.w(TAG, message);

                    bundle.putString(key, result);
                    hasAtLeastOneKey = true;
                    continue;
                }

                String[] split = result.split("#", 2);
                if (split.length != 2) {
                    String message = "Fail to split " + result + ", "
                            + "so we put it as string.";
                    Log.w(TAG, message);

                    bundle.putString(key, result);
                    hasAtLeastOneKey = true;
                    continue;
                }

                String mark = split[0];
                String value = split[1];

                // Records the expected type before parsing, so the catch can name it in the
                // warning.
                Class clz = null;

                try {
                    switch (mark) {
                        case "S":
                            clz = String.class;
                            bundle.putString(key, value);
                            break;

                        case "C":
                            clz = Character.class;
                            // Only the first character is kept; an empty value throws, and the
                            // entry is skipped.
                            bundle.putChar(key, value.charAt(0));
                            break;

                        case "I":
                            clz = Integer.class;
                            // For example, "I#54" stores the int 54, while "I#abc" throws
                            // NumberFormatException and is skipped with a warning that names
                            // Integer.
                            bundle.putInt(key, Integer.parseInt(value));
                            break;

                        case "L":
                            clz = Long.class;
                            bundle.putLong(key, Long.parseLong(value));
                            break;

                        case "F":
                            clz = Float.class;
                            bundle.putFloat(key, Float.parseFloat(value));
                            break;

                        case "D":
                            clz = Double.class;
                            bundle.putDouble(key, Double.parseDouble(value));
                            break;

                        case "B":
                            clz = Boolean.class;
                            // Boolean.parseBoolean never throws: any value other than a
                            // case-insensitive true stores false.
                            bundle.putBoolean(key, Boolean.parseBoolean(value));
                            break;

                        case "IA":
                            clz = int[].class;
                            int[] intArr = TypeValueParser.parseIntArr(value);
                            bundle.putIntArray(key, intArr);
                            // When the parser yields null, the key has already been put with a
                            // null value, but continue keeps it from counting toward
                            // hasAtLeastOneKey.
                            if (intArr == null) {
                                continue;
                            }
                            break;

                        case "IL":
                            clz = ArrayList.class;
                            ArrayList<Integer> intList = TypeValueParser.parseIntList(value);
                            bundle.putIntegerArrayList(key, intList);
                            if (intList == null) {
                                continue;
                            }
                            break;

                        case "SA":
                            clz = String[].class;
                            String[] stringArr = TypeValueParser.parseStringArr(value);
                            bundle.putStringArray(key, stringArr);
                            if (stringArr == null) {
                                continue;
                            }
                            break;

                        case "SL":
                            clz = ArrayList.class;
                            ArrayList<String> stringList = TypeValueParser.parseStringList(value);
                            bundle.putStringArrayList(key, stringList);
                            if (stringList == null) {
                                continue;
                            }
                            break;

                        // Marks are case-sensitive, so "i#5" or "X#1" are skipped here and never
                        // stored.
                        default:
                            String message = "Not support type [" + mark + "], "
                                    + "so we skip " + result + ".";
                            Log.w(TAG, message);
                            continue;
                    }
                } catch (Exception e) {
                    if (clz != null) {
                        String message = "Key " + key
                                + " expected " + clz.getSimpleName()
                                + ", but value is " + value + ", "
                                + "so we skip it.";
                        Log.w(TAG, message);
                    } else {
                        Log.e(TAG, "Fail to convert " + result, e);
                    }

                    // Skips to the next key, leaving hasAtLeastOneKey unchanged for this entry.
                    continue;
                }

                hasAtLeastOneKey = true;
            } else {
                Log.w(TAG, "Fail to parse " + result + ", " + "so we skip it.");
            }
        }

        // Bundle.EMPTY is a shared immutable instance, so callers should not add keys to it; any
        // null-array keys put above are dropped along with the discarded bundle.
        return hasAtLeastOneKey ? bundle : Bundle.EMPTY;
    }
}
