/*
 * Builds toasts in a second fixed style through VToastBuilder; it differs from VToast2Impl only in
 * its constant values and its window animation style, and the resource-id overload looks the text
 * up and delegates.
 */
package com.zalnotix.ui.widget.toast;

import android.content.Context;
import android.widget.Toast;

import com.zalnotix.ui.widget.R;

public class VToastImpl {

    /**
     * ARGB value whose alpha byte 0xC7 (199 of 255) makes the background about 78% opaque.
     */
    private static final int BG_COLOR = 0xC7050D1A;
    private static final int DEFAULT_TEXT_COLOR = 0xFFFFFFFF;
    private static final int DEFAULT_TEXT_SIZE = 30;
    private static final int LR_PADDING = 40;
    private static final int TB_PADDING = 26;
    private static final int RADIUS = 8;
    private static final int BOTTOM_MARGIN = 200;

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
                .animation(R.style.WindowFadeAnimation)
                .build(context);
    }

    /**
     * The string is resolved here, so the builder's text(int) path is never taken from this class.
     */
    public static Toast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getResources().getText(resId), duration);
    }
}
