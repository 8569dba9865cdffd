/*
 * A focusable key tile that stacks a mixed key's digits near its top and its letters near its
 * bottom, over a rounded background that turns blue on focus. setKeyboardKey fills the two text
 * views built in the constructor, onFocusChanged brightens the digits while the tile is focused,
 * and onMeasure always forces the scaled WIDTH by HEIGHT size whatever the parent asks.
 */
package com.zalnotix.ui.widget.keyboard.style2;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.utils.VShape;
import com.zalnotix.ui.widget.keyboard.KeyboardKey;

public class NumberLetterItemView extends TvFrameLayout {
    /**
     * Unscaled tile size; onMeasure converts it through LayoutRadio and ignores the parent's
     * measure specs.
     */
    static final int WIDTH = 166;
    static final int HEIGHT = 145;
    private TextView mNumberTxt;
    private TextView mLetterTxt;

    public NumberLetterItemView(Context context) {
        this(context, null, 0);
    }

    public NumberLetterItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberLetterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setBackgroundDrawable(getKeyItemBg());

        mNumberTxt = createTextView(context);
        mNumberTxt.setTextColor(0xc0ffffff);
        mNumberTxt.setGravity(Gravity.CENTER_VERTICAL);
        // Digits sit in a 60 px slot 22 px below the top and are centered vertically inside it;
        // these pixel values are not passed through LayoutRadio.
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 60);
        lp1.gravity = Gravity.CENTER_HORIZONTAL;
        lp1.setMargins(0, 22, 0, 0);
        addView(mNumberTxt,lp1);

        mLetterTxt = createTextView(context);
        mLetterTxt.setTextColor(0xffffffff);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        lp2.setMargins(0, 0, 0, 30);
        addView(mLetterTxt,lp2);
    }

    private TextView createTextView(Context context){
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
        tv.setIncludeFontPadding(false);
        return tv;
    }

    public void setKeyboardKey(KeyboardKey key) {
        // Only mixed keys are accepted; any other key throws before either text view changes.
        if (!key.isMixed()) {
            throw new IllegalArgumentException();
        }

        // Digits and letters are joined with no separator, so a key with numbers {2} and letters
        // {A, B, C} shows "2" above "ABC"; empty arrays leave empty text.
        StringBuilder numberBuilder = new StringBuilder();
        int[] nums = key.getNumberArr();
        for (Integer i : nums) {
            numberBuilder.append(i);
        }
        mNumberTxt.setText(numberBuilder.toString());

        StringBuilder letterBuilder = new StringBuilder();
        String[] letters = key.getLetterArr();
        for (String i : letters) {
            letterBuilder.append(i);
        }
        mLetterTxt.setText(letterBuilder.toString());
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (!gainFocus) {
            // 0xc0 alpha is the dim unfocused digit color also set in the constructor; gaining
            // focus switches to opaque white.
            mNumberTxt.setTextColor(0xc0ffffff);
        } else {
            mNumberTxt.setTextColor(0xffffffff);
        }
    }

    static StateListDrawable getKeyItemBg() {
        StateListDrawable bg = new StateListDrawable();
        // StateListDrawable uses the first state that matches and the empty set matches
        // everything, so the focused entry must be added first; a new drawable on each call gives
        // each view its own state.
        bg.addState(new int[]{android.R.attr.state_focused}, VShape.rect(0xFF0787FD, LayoutRadio.rWidthOf(5)).create());
        bg.addState(new int[]{}, VShape.rect(0x0DFFFFFF, LayoutRadio.rWidthOf(5)).create());
        return bg;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = LayoutRadio.rWidthOf(WIDTH);
        int h = LayoutRadio.rHeightOf(HEIGHT);
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }
}
