/*
 * Holds static scale factors from a 1920x1080 design to the screen. They are set from the system
 * resources when the class loads and again on each initRadio call, and the converters read
 * whichever values were set last.
 */
package com.zalnotix.ui.tvlayout;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Scales sizes given for a 1920x1080 design to the real screen. Until initRadio is called the
 * screen of the system resources is used.
 */
public final class LayoutRadio {
    private static final int DESIGN_WIDTH = 1920;
    private static final int DESIGN_HEIGHT = 1080;

    private static int sRealWidth;
    private static int sRealHeight;
    private static float sRadioWidth;
    private static float sRadioHeight;
    private static float sRadioAverage;

    static {
        init(Resources.getSystem().getDisplayMetrics());
    }

    private LayoutRadio() {
    }

    public static void initRadio(Context context) {
        init(context.getResources().getDisplayMetrics());
    }

    private static void init(DisplayMetrics dm) {
        // A TV is landscape: the longer side is the width.
        sRealWidth = Math.max(dm.widthPixels, dm.heightPixels);
        sRealHeight = Math.min(dm.widthPixels, dm.heightPixels);
        // Example: a portrait report of 720x1280 becomes width 1280 and height 720, so both ratios
        // are 1280/1920 = 720/1080 ≈ 0.667.
        sRadioWidth = (float) sRealWidth / DESIGN_WIDTH;
        sRadioHeight = (float) sRealHeight / DESIGN_HEIGHT;
        // On screens that are not 16:9 the two ratios differ; the average serves sizes that have
        // no single axis, such as text.
        sRadioAverage = (sRadioWidth + sRadioHeight) / 2;
    }

    public static int getRealWidth() {
        return sRealWidth;
    }

    public static int getRealHeight() {
        return sRealHeight;
    }

    public static float getRadioWidth() {
        return sRadioWidth;
    }

    public static float getRadioHeight() {
        return sRadioHeight;
    }

    public static float getRadioAverage() {
        return sRadioAverage;
    }

    public static int rWidthOf(int width) {
        // Rounded to the nearest pixel: 200 at a ratio of 0.667 gives 133.33, so the result is
        // 133.
        return Math.round(width * sRadioWidth);
    }

    public static int rHeightOf(int height) {
        return Math.round(height * sRadioHeight);
    }

    public static float rSizeOf(float size) {
        // Not rounded, unlike the int converters.
        return size * sRadioAverage;
    }

    public static int rTextSizeOf(int textSize) {
        return Math.round(textSize * sRadioAverage);
    }
}
