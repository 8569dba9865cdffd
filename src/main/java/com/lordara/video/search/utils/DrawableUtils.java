/*
 * Builds a GradientDrawable filled with one colour. Its corners follow cornerRadii: eight values,
 * one x/y radius pair per corner, clockwise from top-left.
 */
package com.lordara.video.search.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableUtils {

    public static Drawable createRoundedDrawable(float[] cornerRadii, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(cornerRadii);
        drawable.setColor(color);
        return drawable;
    }
}
