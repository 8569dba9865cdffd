/*
 * Immutable description of a solid rectangle or oval background with optional stroke and corner
 * radius, turned into a new GradientDrawable on each create() call. The shorter factories fill
 * omitted values with 0: no stroke width, stroke color 0, no rounding, and ovals always get radius
 * 0.
 */
package com.zalnotix.ui.utils;

import android.graphics.drawable.GradientDrawable;

/**
 * 生成形状背景图形
 */
public final class VShape {

    public final int shape;
    public final int color;
    public final int strokeWidth;
    public final int strokeColor;
    public final int radius;

    private VShape(int shape, int color, int strokeWidth, int strokeColor, int radius) {
        this.shape = shape;
        this.color = color;
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        this.radius = radius;
    }

    public static VShape rect(int color, int strokeWidth, int strokeColor, int radius) {
        return new VShape(GradientDrawable.RECTANGLE, color, strokeWidth, strokeColor, radius);
    }

    public static VShape rect(int color, int strokeWidth, int strokeColor) {
        return rect(color, strokeWidth, strokeColor, 0);
    }

    public static VShape rect(int color, int radius) {
        return rect(color, 0, 0, radius);
    }

    public static VShape rect(int color) {
        return rect(color, 0, 0, 0);
    }

    public static VShape oval(int color, int strokeWidth, int strokeColor) {
        return new VShape(GradientDrawable.OVAL, color, strokeWidth, strokeColor, 0);
    }

    public static VShape oval(int color) {
        return oval(color, 0, 0);
    }

    /**
     * Builds a new drawable on every call, so views given the same VShape do not share one mutable
     * drawable.
     */
    public GradientDrawable create() {
        GradientDrawable image = new GradientDrawable();
        image.setShape(shape);
        image.setColor(color);
        image.setStroke(strokeWidth, strokeColor);
        image.setCornerRadius(radius);
        return image;
    }

}
