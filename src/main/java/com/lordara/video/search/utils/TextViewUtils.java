/*
 * Sets a TextView's line count, ellipsizing and marquee scrolling from the length of its text.
 * setTextEllipsis decides by character count. The other two methods compare the text's pixel width
 * with the view's content width, so they use that path only after the view has been measured.
 * Before measurement, or when ellipsize is false, they fall back to one line truncated at the end.
 * Only setTextEllipsis selects the view, which a marquee needs in order to scroll.
 */
package com.lordara.video.search.utils;

import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.TextView;

public class TextViewUtils {

    /**
     * A scratch rectangle that getTextBounds fills and the same call reads straight back.
     */
    private static final Rect textBounds = new Rect();

    /**
     * 设置文字过长是否显示省略标记 "，..."
     *
     * @param ellipsize 是否显示省略标记
     */
    public static void setTextEllipsis(TextView textView, boolean ellipsize) {
        // With ellipsize on, text of at most 12 characters gets two lines ending in an ellipsis,
        // and longer text gets one marquee line. With ellipsize off, the text gets one line
        // truncated at the end.
        boolean singleLine = (ellipsize && textView.getText().length() <= 12);
        boolean marquee = (ellipsize && textView.getText().length() > 12);

        // setSingleLine runs before setMaxLines because setSingleLine resets the line limit
        // itself.
        textView.setSingleLine(!singleLine);
        textView.setMaxLines(singleLine ? 2 : 1);
        textView.setEllipsize(marquee ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        // -1 repeats the marquee indefinitely. Selecting the view is what starts it scrolling.
        textView.setMarqueeRepeatLimit(-1);
        textView.setSelected(ellipsize);
    }

    /**
     * 设置文字过长是否显示省略标记 "，..."
     *
     * @param ellipsize 是否显示省略标记
     */
    public static void setAutoEllipsis(TextView textView, boolean ellipsize) {
        // Measured width stays 0 until layout, so earlier calls take the one-line fallback.
        if (ellipsize && textView.getMeasuredWidth() > 0) {
            String text = textView.getText().toString();
            int allowedLength = textView.getMeasuredWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
            textView.getPaint().getTextBounds(text, 0, text.length(), textBounds);
            int textLength = textBounds.width();
            // Lines needed, rounded up: 500 px of text in 220 px of content is 2.27, so 3 lines
            // and the marquee branch, while 400 px gives 2. Empty text gives 0. If padding leaves
            // zero content width, the division gives infinity and the marquee branch is taken.
            int lineCount = (int) Math.ceil((float) textLength / allowedLength);

            switch (lineCount) {
                case 0:
                case 1:
                case 2:
                    textView.setSingleLine(false);
                    textView.setMaxLines(2);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    break;

                default:
                    textView.setSingleLine(true);
                    textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    textView.setMarqueeRepeatLimit(-1);
                    break;
            }
        } else {
            textView.setSingleLine(true);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * 设置字幕滚动
     */
    public static void setMarqueeEllipsis(TextView textView, boolean ellipsize) {
        if (ellipsize && textView.getMeasuredWidth() > 0) {
            String text = textView.getText().toString();
            int allowedLength = textView.getMeasuredWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
            textView.getPaint().getTextBounds(text, 0, text.length(), textBounds);
            int textLength = textBounds.width();
            int lineCount = (int) Math.ceil((float) textLength / allowedLength);

            // Every line count gets the same single-line marquee here, so measuring doesn't change
            // the result. A marquee only scrolls when the text overflows.
            switch (lineCount) {
                case 0:
                case 1:
                case 2:
                    textView.setSingleLine(true);
                    textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    textView.setMarqueeRepeatLimit(-1);
                    break;

                default:
                    textView.setSingleLine(true);
                    textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    textView.setMarqueeRepeatLimit(-1);
                    break;
            }
        } else {
            textView.setSingleLine(true);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

}
