/*
 * Copies text into a new SpannableStringBuilder and applies one span (foreground color, absolute
 * size, background color, typeface style, underline or strikethrough) over the half-open range
 * [start, end). Because each method copies its input, styles are stacked by passing one result
 * back in as the next text; spans already on a Spanned input are carried into the copy. Ranges are
 * SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted later at either edge does not take the style.
 */
package com.zalnotix.ui.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

/**
 * 富文本工具类
 */
public class VSpannableUtils {

    private VSpannableUtils() {
    }

    /**
     * 给需要显示的文本设置颜色
     *
     * @param text  需要设置的文本
     * @param start 第一个字的下标（从0开始计数）
     * @param end   结束下标（不包含该位置的字）
     * @param color int型颜色值，比如使用Color.BLUE; Resources.getColor()；Color.parseColor()来获取
     */
    public static SpannableStringBuilder setColorSpan(CharSequence text, int start, int end, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // setSpan throws when start > end or either index lies outside the text; for "Hello" with
        // start 1 and end 3 only "el" is colored.
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 给需要显示的文本设置文字大小
     *
     * @param text  需要设置的文本
     * @param start 第一个字的下标（从0开始计数）
     * @param end   结束下标（不包含该位置的字）
     * @param size  文本大小
     */
    public static SpannableStringBuilder setSizeSpan(CharSequence text, int start, int end, int size) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // AbsoluteSizeSpan(int) takes the size in pixels, not sp or dp.
        builder.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 给需要显示的文本设置背景颜色
     *
     * @param text  需要设置的文本
     * @param start 第一个字的下标（从0开始计数）
     * @param end   结束下标（不包含该位置的字）
     * @param color int型颜色值，比如使用Color.BLUE; Resources.getColor()；Color.parseColor()来获取
     */
    public static SpannableStringBuilder setBackgroundColorSpan(CharSequence text, int start, int end, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Paints behind the glyphs of the range only, not the whole line.
        builder.setSpan(new BackgroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 设置文本风格
     *
     * @param text  需要设置的文本
     * @param start 第一个字的下标（从0开始计数）
     * @param end   结束下标（不包含该位置的字）
     * @param style Typeface字体样式
     */
    public static SpannableStringBuilder setStyleSpan(CharSequence text, int start, int end, int style) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // style takes Typeface constants such as Typeface.BOLD or Typeface.ITALIC, applied on top
        // of the text's current typeface.
        builder.setSpan(new StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 对指定文本设置下划线
     */
    public static SpannableStringBuilder setUnderlineSpan(CharSequence text, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 对指定文本设置删除线
     */
    public static SpannableStringBuilder setStrikethroughSpan(CharSequence text, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

}
