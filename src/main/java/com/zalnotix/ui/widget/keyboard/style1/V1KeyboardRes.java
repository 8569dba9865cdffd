/*
 * Builds rounded-rectangle fills and a color selector for keyboard items. getItemBg puts a focused
 * fill and a default fill into one StateListDrawable, both made from the same corner-radius array,
 * and createColorSelector gives the selected state one color and every other state another.
 */
package com.zalnotix.ui.widget.keyboard.style1;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import com.zalnotix.ui.tvlayout.LayoutRadio;

/**
 * [KeyboardRes 用于键盘]<br/>
 */
class V1KeyboardRes {
    static final float ITEM_BG_RADIUS = LayoutRadio.rWidthOf(5);
    /**
     * RoundRectShape reads eight values, an x and a y radius for each corner in the order
     * top-left, top-right, bottom-right, bottom-left, so repeating one radius rounds all four
     * corners equally.
     */
    static final float[] RADIUS_ARR = new float[]{ITEM_BG_RADIUS, ITEM_BG_RADIUS, ITEM_BG_RADIUS, ITEM_BG_RADIUS,
            ITEM_BG_RADIUS, ITEM_BG_RADIUS, ITEM_BG_RADIUS, ITEM_BG_RADIUS};
    static final int ITEM_BG_COLOR = Color.parseColor("#0cffffff");
    static final int ITEM_BG_COLOR_FOCUSED = Color.parseColor("#0787fd");

    static StateListDrawable getItemBg() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The focused entry must come before the empty state set, because StateListDrawable takes
        // the first entry that matches and an empty set matches every state.
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, getItemFocusedBg());
        stateListDrawable.addState(new int[]{},
                getItemNormalBg());
        return stateListDrawable;
    }

    static Drawable getItemNormalBg() {
        ShapeDrawable normalBg = new ShapeDrawable(new RoundRectShape(RADIUS_ARR, null, null));
        normalBg.getPaint().setColor(ITEM_BG_COLOR);
        normalBg.getPaint().setStyle(Paint.Style.FILL);
        return normalBg;
    }

    static Drawable getItemFocusedBg() {
        ShapeDrawable focusedBg = new ShapeDrawable(new RoundRectShape(RADIUS_ARR, null, null));
        focusedBg.getPaint().setColor(ITEM_BG_COLOR_FOCUSED);
        focusedBg.getPaint().setStyle(Paint.Style.FILL);
        return focusedBg;
    }

    static ColorStateList createColorSelector(int normalColor, int pressedColor) {
        // colors[i] pairs with states[i], so pressedColor shows while selected; the empty default
        // row has to stay last for the same first-match reason.
        int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, // selected
                new int[]{} // default
        };

        int[] colors = new int[]{pressedColor, normalColor};
        return new ColorStateList(states, colors);
    }
}
