/*
 * Wraps single Java values and int or string sequences as tagged strings so they can be passed
 * between modules. Each make method writes a type tag, then SEPARATOR, then the value; the
 * sequence forms join their elements with GROUP_SEPARATOR. The parse methods do not strip a tag.
 * They split their whole argument on "-", so they expect only the joined values and rebuild them
 * as arrays or lists. The int parsers tell a minus sign from a separator, while the string parsers
 * do not.
 */
package com.zalnotix.ui.dynamiclayout.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 类型解析器<br/>
 * 将Java简单类型与数组类型进行包装, 转化, 在各个模块间传递.
 */

public final class TypeValueParser {

    /**
     * Sits between the type tag and the value in every make result, e.g. makeInt(5) gives "I#5".
     */
    public static final String SEPARATOR = "#";
    /**
     * The parse methods split on this character. A string item that contains "-" comes back as
     * more than one item; the int parsers keep a leading minus sign.
     */
    public static final String GROUP_SEPARATOR = "-";
    /**
     * Type tags written before SEPARATOR: the one-letter tags mark single values, and the
     * two-letter tags mark "-"-joined sequences.
     */
    public static final String CHAR = "C";
    public static final String INT = "I";
    public static final String STRING = "S";
    public static final String LONG = "L";
    public static final String BOOLEAN = "B";
    public static final String FLOAT = "F";
    public static final String DOUBLE = "D";
    public static final String INT_ARR = "IA";
    public static final String INT_LIST = "IL";
    public static final String STRING_ARR = "SA";
    public static final String STRING_LIST = "SL";

    private TypeValueParser() {
    }

    public static String makeChar(char value) {
        return CHAR + SEPARATOR + value;
    }

    public static String makeInt(int value) {
        return INT + SEPARATOR + value;
    }

    public static String makeLong(long value) {
        return LONG + SEPARATOR + value;
    }

    public static String makeString(String value) {
        // A null string is written as an empty value, so makeString(null) and makeString("") both
        // give "S#".
        return STRING + SEPARATOR + (value == null ? "" : value);
    }

    public static String makeBoolean(boolean value) {
        return BOOLEAN + SEPARATOR + value;
    }

    public static String makeFloat(float value) {
        // Uses the float's Java string form, so 1.5f gives "F#1.5".
        return FLOAT + SEPARATOR + value;
    }

    public static String makeDouble(double value) {
        return DOUBLE + SEPARATOR + value;
    }

    /**
     * Joins the values with GROUP_SEPARATOR and adds no trailing separator: makeIntArr(3, -4)
     * gives "IA#3--4", where the second "-" is the minus sign that parseIntArr keeps.
     */
    public static String makeIntArr(int... value) {
        StringBuilder sb = new StringBuilder();
        sb.append(INT_ARR).append(SEPARATOR);
        for (int i = 0; i < value.length; i++) {
            if (i > 0) {
                sb.append(GROUP_SEPARATOR);
            }
            sb.append(value[i]);
        }
        return sb.toString();
    }

    /**
     * Gives the same text as the varargs form; a null element is appended as the text null.
     */
    public static String makeIntArr(List<Integer> value) {
        StringBuilder sb = new StringBuilder();
        sb.append(INT_ARR).append(SEPARATOR);
        for (int i = 0; i < value.size(); i++) {
            if (i > 0) {
                sb.append(GROUP_SEPARATOR);
            }
            sb.append(value.get(i));
        }
        return sb.toString();
    }

    /**
     * Gives the same text as makeIntArr except for the INT_LIST tag.
     */
    public static String makeIntList(int... value) {
        StringBuilder sb = new StringBuilder();
        sb.append(INT_LIST).append(SEPARATOR);
        for (int i = 0; i < value.length; i++) {
            if (i > 0) {
                sb.append(GROUP_SEPARATOR);
            }
            sb.append(value[i]);
        }
        return sb.toString();
    }

    public static String makeIntList(List<Integer> value) {
        StringBuilder sb = new StringBuilder();
        sb.append(INT_LIST).append(SEPARATOR);
        for (int i = 0; i < value.size(); i++) {
            if (i > 0) {
                sb.append(GROUP_SEPARATOR);
            }
            sb.append(value.get(i));
        }
        return sb.toString();
    }

    /**
     * Elements are appended unchanged, so an element containing "-" is read back as several items,
     * and a null element becomes the text null.
     */
    public static String makeStringArr(String... value) {
        StringBuilder sb = new StringBuilder();
        sb.append(STRING_ARR).append(SEPARATOR);
        for (int i = 0; i < value.length; i++) {
            if (i > 0) {
                sb.append(GROUP_SEPARATOR);
            }
            sb.append(value[i]);
        }
        return sb.toString();
    }

    public static String makeStringArr(List<String> value) {
        StringBuilder sb = new StringBuilder();
        sb.append(STRING_ARR).append(SEPARATOR);
        for (int i = 0; i < value.size(); i++) {
            if (i > 0) {
                sb.append(GROUP_SEPARATOR);
            }
            sb.append(value.get(i));
        }
        return sb.toString();
    }

    /**
     * Gives the same text as makeStringArr except for the STRING_LIST tag.
     */
    public static String makeStringList(String... value) {
        StringBuilder sb = new StringBuilder();
        sb.append(STRING_LIST).append(SEPARATOR);
        for (int i = 0; i < value.length; i++) {
            if (i > 0) {
                sb.append(GROUP_SEPARATOR);
            }
            sb.append(value[i]);
        }
        return sb.toString();
    }

    public static String makeStringList(List<String> value) {
        StringBuilder sb = new StringBuilder();
        sb.append(STRING_LIST).append(SEPARATOR);
        for (int i = 0; i < value.size(); i++) {
            if (i > 0) {
                sb.append(GROUP_SEPARATOR);
            }
            sb.append(value.get(i));
        }
        return sb.toString();
    }

    /**
     * Trace for "3--4": the first "-" follows "3" and splits, while the second follows "-" and
     * stays, giving items "3" and "-4", so the result is {3, -4}.
     */
    public static int[] parseIntArr(String parsed) {
        // A "-" at the start or right after another "-" is a minus sign, not a separator.
        String[] items = parsed.split("(?<=[^" + GROUP_SEPARATOR + "])" + GROUP_SEPARATOR);
        // split drops trailing empty strings, and a separator always follows a non-separator
        // character, so length 0 does not occur. An empty input gives one empty item.
        if (items.length == 0) {
            return null;
        }
        // One slot per item; an item that Integer.valueOf cannot read, including one past the int
        // range such as "9999999999", leaves its slot at 0, so "1-x" gives {1, 0}.
        int[] arr = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            try {
                arr[i] = Integer.valueOf(items[i]);
            } catch (Exception ignored) {
            }
        }
        return arr;
    }

    public static ArrayList<Integer> parseIntList(String parsed) {
        // As in parseIntArr, a "-" at the start or right after another "-" is a minus sign.
        String[] items = parsed.split("(?<=[^" + GROUP_SEPARATOR + "])" + GROUP_SEPARATOR);
        if (items.length == 0) {
            return null;
        }

        // Unlike parseIntArr, unreadable items are dropped rather than kept as 0, so "1-x" gives
        // [1].
        ArrayList<Integer> list = new ArrayList<>(items.length);
        for (String item : items) {
            try {
                list.add(Integer.valueOf(item));
            } catch (Exception ignored) {
            }
        }

        // An input with no readable number, such as "" or "x", returns null rather than an empty
        // list.
        return list.isEmpty() ? null : list;
    }

    public static String[] parseStringArr(String parsed) {
        // This is a plain split on "-": a leading "-" gives an empty first item and trailing empty
        // items are dropped, so "-a" gives {"", "a"} and "a-b-" gives {"a", "b"}.
        String[] items = parsed.split(GROUP_SEPARATOR);
        // Length 0 happens only when the input is made of "-" characters alone, e.g. "--"; an
        // empty input gives one empty item.
        if (items.length == 0) {
            return null;
        }
        return items;
    }

    public static ArrayList<String> parseStringList(String parsed) {
        String[] items = parsed.split(GROUP_SEPARATOR);
        if (items.length == 0) {
            return null;
        }

        ArrayList<String> list = new ArrayList<>(items.length);
        try {
            // Items are copied in order, so an empty input gives a list holding one empty string.
            Collections.addAll(list, items);
        } catch (Exception ignored) {
        }
        return list.isEmpty() ? null : list;
    }



}
