/*
 * Fixes one toast style as constants and feeds them into VToastBuilder, so each call builds a
 * fresh styled Toast; the resource-id overload resolves the text first and reuses the text
 * overload.
 */
package com.zalnotix.ui.widget.toast;

import android.content.Context;
import android.widget.Toast;

import com.zalnotix.ui.widget.R;

public class VToast2Impl {

    /**
     * ARGB value whose alpha byte 0xCC (204 of 255) makes the black background about 80% opaque.
     */
    private static final int BG_COLOR = 0xCC000000;
    private static final int DEFAULT_TEXT_COLOR = 0xFFFFFFFF;
    /**
     * VToastBuilder applies text size and padding as raw pixels, while the radius and bottom
     * margin go through LayoutRadio first.
     */
    private static final int DEFAULT_TEXT_SIZE = 39;
    private static final int LR_PADDING = 45;
    private static final int TB_PADDING = 17;
    private static final int RADIUS = 6;
    private static final int BOTTOM_MARGIN = 210;

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return new VToastBuilder()
                .textSize(DEFAULT_TEXT_SIZE)
                .textColor(DEFAULT_TEXT_COLOR)
                .padding(LR_PADDING, TB_PADDING, LR_PADDING, TB_PADDING)
                .marginBottom(BOTTOM_MARGIN)
                .backgroundColor(BG_COLOR)
                .backgroundRadius(RADIUS)
                .text(text)
                .duration(duration)
                .animation(R.style.WindowPopupAnimation)
                .build(context);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getResources().getText(resId), duration);
    }
}
