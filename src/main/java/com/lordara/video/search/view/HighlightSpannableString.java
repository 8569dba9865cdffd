/*
 * Builds a styled copy of a string in which the first occurrence of one substring can be resized,
 * recoloured and bolded through chained calls. setHighlight must run first: it stores the match
 * range, and each apply method attaches its span only over that range, doing nothing while the
 * range is unset or the substring was not found.
 */
package com.lordara.video.search.view;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

public class HighlightSpannableString extends SpannableString {

    private String text;
    private int spanStart = -1;
    private int spanEnd = -1;

    public HighlightSpannableString(String source) {
        super(source);
        text = source;
    }

    public HighlightSpannableString setHighlight(String highlightContent) {
        // indexOf finds only the first match; for "Hello World" and "World" the range becomes 6 to
        // 11. A missing substring gives -1, and an empty one gives the empty range 0 to 0.
        spanStart = text.indexOf(highlightContent);
        spanEnd = spanStart + highlightContent.length();
        return this;
    }

    public HighlightSpannableString applySize(int textSizePx) {
        // A miss still leaves spanEnd non-negative, since -1 plus the length is at least 0, so the
        // spanStart test is what blocks it.
        if (spanStart >= 0 && spanEnd >= 0) {
            setSpan(new AbsoluteSizeSpan(textSizePx), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return this;
    }

    public HighlightSpannableString applyColor(int color) {
        if (spanStart >= 0 && spanEnd >= 0) {
            setSpan(new ForegroundColorSpan(color), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return this;
    }

    public HighlightSpannableString applyBold(boolean isBold) {
        if (spanStart >= 0 && spanEnd >= 0) {
            setSpan(new StyleSpan(isBold ? Typeface.BOLD : Typeface.NORMAL), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return this;
    }

}
