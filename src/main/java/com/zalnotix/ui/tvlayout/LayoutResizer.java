/*
 * Rescales a view's sizes in place with the LayoutRadio ratios: horizontal values by the width
 * ratio, vertical ones by the height ratio and text by the average. The values are read back from
 * the view, so each call scales again, and running resize twice on one view scales it twice.
 */
package com.zalnotix.ui.tvlayout;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Turns the design sizes (1920x1080) of a view into screen pixels through LayoutRadio: its layout
 * size and margins, its padding and, for a TextView, its text size. MATCH_PARENT and
 * WRAP_CONTENT stay as they are.
 */
public final class LayoutResizer {
    private static final LayoutResizer sInstance = new LayoutResizer();

    private LayoutResizer() {
    }

    public static LayoutResizer getInstance() {
        return sInstance;
    }

    public void resize(View view, ViewGroup.LayoutParams params) {
        if (params != null) {
            resizeLayoutParams(params);
        }
        view.setPadding(LayoutRadio.rWidthOf(view.getPaddingLeft()), LayoutRadio.rHeightOf(view.getPaddingTop()),
                LayoutRadio.rWidthOf(view.getPaddingRight()), LayoutRadio.rHeightOf(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // getTextSize is already in pixels, and setting the result back as COMPLEX_UNIT_PX
            // keeps the framework from applying density a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutRadio.rSizeOf(textView.getTextSize()));
        }
    }

    public void resizeLayoutParams(ViewGroup.LayoutParams params) {
        // Only positive sizes are scaled, which leaves MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0
        // untouched.
        if (params.width > 0) {
            params.width = LayoutRadio.rWidthOf(params.width);
        }
        if (params.height > 0) {
            params.height = LayoutRadio.rHeightOf(params.height);
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) params;
            // Margins are scaled unconditionally, negative ones included.
            mp.setMargins(LayoutRadio.rWidthOf(mp.leftMargin), LayoutRadio.rHeightOf(mp.topMargin),
                    LayoutRadio.rWidthOf(mp.rightMargin), LayoutRadio.rHeightOf(mp.bottomMargin));
        }
    }

    public void resizeRect(Rect rect) {
        // The corner coordinates are scaled, so both the rect's position and its size change.
        rect.set(LayoutRadio.rWidthOf(rect.left), LayoutRadio.rHeightOf(rect.top),
                LayoutRadio.rWidthOf(rect.right), LayoutRadio.rHeightOf(rect.bottom));
    }
}
