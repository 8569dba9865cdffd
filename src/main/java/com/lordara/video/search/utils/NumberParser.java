package com.lordara.video.search.utils;

/**
 * Parses numbers from config and cache strings; text that is no number gives 0.
 */
public class NumberParser {

    public static int parseInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
