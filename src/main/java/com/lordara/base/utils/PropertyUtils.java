/*
 * Reads and writes Android system properties by calling the hidden android.os.SystemProperties
 * class through reflection. Each accessor looks up the class and the matching get, getInt,
 * getLong, getBoolean or set method on every call and invokes it statically. On any failure it
 * prints the stack trace and falls back to the caller's default. set returns nothing, so a failed
 * write shows up only in the printed trace.
 */
package com.lordara.base.utils;

import java.lang.reflect.Method;

public class PropertyUtils {

    private static final String CLASS_SYSTEMPROPERTIES = "android.os.SystemProperties";

    /**
     * getPropertyTable hands out this same array instance, not a copy.
     */
    private static final int[] propertyTable = {0xE0, 0x2EE, 0x12C, 0x117, 0xD2, 0x233, 0x148, 0x2F, 0x337, 0x42, 0x6A, 0x27D, 0x107, 0x249,
            0x2B5, 0xC4};

    private PropertyUtils() {
    }

    public static int[] getPropertyTable() {
        return propertyTable;
    }



    public static String get(String key) {
        return get(key, "");
    }

    public static String get(String key, String def) {
        String valueString = null;
        try {
            Class SystemProperties = Class.forName(CLASS_SYSTEMPROPERTIES);
            Method get = SystemProperties.getMethod("get", String.class, String.class);
            get.setAccessible(true);
            // For a static method the receiver argument is ignored, so passing the Class object
            // works. SystemProperties.get returns def itself when the key is unset.
            valueString = (String) get.invoke(SystemProperties, key, def);
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike in the typed getters, the default must be reassigned here because valueString
            // starts as null.
            valueString = def;
        }
        return valueString;
    }

    public static int getInt(String key, int def) {
        int valueint = def;
        try {
            Class SystemProperties = Class.forName(CLASS_SYSTEMPROPERTIES);

            Method getInt = SystemProperties.getMethod("getInt", String.class,
                    int.class);
            getInt.setAccessible(true);
            // The Integer result is unboxed; valueint was preset to def, so any failed lookup
            // leaves the default in place.
            valueint = (int) getInt.invoke(SystemProperties, key, def);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return valueint;
    }

    public static long getLong(String key, long def) {
        long valuelong = def;
        try {
            Class SystemProperties = Class.forName(CLASS_SYSTEMPROPERTIES);
            Method getLong = SystemProperties.getMethod("getLong", String.class,
                    long.class);
            getLong.setAccessible(true);
            valuelong = (long) getLong.invoke(SystemProperties, key, def);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return valuelong;
    }

    public static boolean getBoolean(String key, boolean def) {
        boolean valueBoolean = def;
        try {
            Class SystemProperties = Class.forName(CLASS_SYSTEMPROPERTIES);
            Method getBoolean = SystemProperties.getMethod("getBoolean", String.class,
                    boolean.class);
            getBoolean.setAccessible(true);
            valueBoolean = (boolean) getBoolean.invoke(SystemProperties, key, def);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return valueBoolean;
    }

    public static void set(String key, String value) {
        try {
            Class SystemProperties = Class.forName(CLASS_SYSTEMPROPERTIES);
            Method set = SystemProperties.getMethod("set", String.class,
                    String.class);
            set.setAccessible(true);
            // Any exception from the lookup or from the write itself is printed and dropped, so
            // the caller cannot tell whether the property changed.
            set.invoke(SystemProperties, key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
