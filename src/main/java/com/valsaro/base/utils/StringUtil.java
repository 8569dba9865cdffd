package com.valsaro.base.utils;

public class StringUtil {
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    public static String toString(long value) {
        return String.valueOf(value);
    }
}
