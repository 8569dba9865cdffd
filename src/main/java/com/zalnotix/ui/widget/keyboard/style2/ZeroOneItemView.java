/*
 * Draws the single T9 key that shows "0", a short vertical divider and "1" side by side. It is a
 * focusable frame holding one horizontal row. Focus changes swap the text and divider between
 * dimmed and opaque white colours. onMeasure() fixes the size to the same 166x145 design cell used
 * by the T9 grid.
 */
package com.zalnotix.ui.widget.keyboard.style2;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.tvlayout.TvLinearLayout;

/**
 * TV 遥控器9宫格模拟键盘中的 "0 | 1" 视图项
 */
public class ZeroOneItemView extends TvFrameLayout {

    private TextView mTxt0;
    private View mLine;
    private TextView mTxt1;

    public ZeroOneItemView(Context context) {
        this(context, null);
    }

    public ZeroOneItemView(Context context, AttributeSet attrs) {
        this(context, attrs ,0);
    }

    public ZeroOneItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Focus lands on the frame itself, not on the inner text views, so the whole key acts as
        // one D-pad target.
        setFocusable(true);
        setBackgroundDrawable(NumberLetterItemView.getKeyItemBg());

        TvLinearLayout ll = new TvLinearLayout(context);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setGravity(Gravity.CENTER_VERTICAL);

        mTxt0 = createTextView(context);
        mTxt0.setText("0");
        ll.addView(mTxt0);

        mLine = new View(context);
        mLine.setBackgroundColor(0x4DD8D8D8);
        // The divider is 2 by 30 pixels with 22 pixels of space on each side. It starts in the
        // same translucent grey that onFocusChanged() restores.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(2, 30);
        params.setMargins(22, 0, 22, 0);
        ll.addView(mLine, params);

        mTxt1 = createTextView(context);
        mTxt1.setText("1");
        ll.addView(mTxt1);

        // The width of -2 is WRAP_CONTENT. The row is centred horizontally, sits 22 pixels from
        // the top and is 60 pixels high, so it is not vertically centred.
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(-2, 60);
        params2.gravity = Gravity.CENTER_HORIZONTAL;
        params2.setMargins(0, 22,0,0);
        addView(ll, params2);
    }

    private TextView createTextView(Context context) {
        TextView txt0 = new TextView(context);
        // The size is given in raw pixels. Font padding is turned off so the 36 px glyphs fit the
        // 60 px row.
        txt0.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
        txt0.setTextColor(0xC0FFFFFF);
        txt0.setIncludeFontPadding(false);
        return txt0;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // The unfocused colours must match the constructor's values, otherwise the key would look
        // different after losing focus. Focused, all three parts turn opaque white.
        if (!gainFocus) {
            mTxt0.setTextColor(0xC0FFFFFF);
            mLine.setBackgroundColor(0x4DD8D8D8);
            mTxt1.setTextColor(0xC0FFFFFF);
        } else {
            mTxt0.setTextColor(0xFFFFFFFF);
            mLine.setBackgroundColor(0xFFFFFFFF);
            mTxt1.setTextColor(0xFFFFFFFF);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any size offered by the parent is ignored. The 166x145 size equals ITEM_WIDTH and
        // ITEM_HEIGHT in V2T9KeyboardLayout, both scaled through LayoutRadio.
        int width = LayoutRadio.rWidthOf(166);
        int height = LayoutRadio.rHeightOf(145);

        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
