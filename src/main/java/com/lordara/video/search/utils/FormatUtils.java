/*
 * Splits a string into three groups by inserting two spaces.
 */
package com.lordara.video.search.utils;

public class FormatUtils {

    /**
     * 在第3位和第7位后插入空格
     */
    public static String insertSpaces(String s) {
        StringBuilder sb = new StringBuilder(s);
        // Inserting at 7 first leaves index 3 unshifted: "abcdefghijk" becomes "abc defg hijk". A
        // string shorter than 7 characters throws.
        sb.insert(7, " ");
        sb.insert(3, " ");
        return sb.toString();
    }

}
