/*
 * Draws a two-tab switch with the full-keyboard tab on the left and the T9 tab on the right, each
 * a focusable TextView. Only setSelectedKeyboard changes which tab is selected. Text color follows
 * focused and selected state, and onDraw paints an underline under the selected tab when it lacks
 * focus, plus a divider when neither tab has focus. Focus changes scale the tab and invalidate so
 * these decorations are redrawn. getSelectedView lets the owning panel send focus to the selected
 * tab.
 */
package com.zalnotix.ui.widget.keyboard.style2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.utils.VShape;
import com.zalnotix.ui.widget.keyboard.KeyBoardType;

/**
 * 全键盘/T9键盘切换开关。
 */
public class V2KeyboardSwitchView extends TvLinearLayout implements View.OnFocusChangeListener {
    private TextView mT9Txt, mFullTxt;
    private Drawable mMidLineDrawable;
    private Drawable mBottomLineDrawable;
    /**
     * Design sizes of the underline, scaled through LayoutRadio wherever they are used.
     */
    private static final int BOTTOM_LINE_HEIGHT = 6;
    private static final int BOTTOM_LINE_WIDTH = 60;
    private static final int SELECTED_COLOR = 0xFF0092FF;

    public V2KeyboardSwitchView(Context context) {
        this(context, null);
    }

    public V2KeyboardSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V2KeyboardSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Needed because a layout otherwise skips onDraw, and the underline and divider are drawn
        // there.
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);
        setClipChildren(false);
        setBackgroundDrawable(VShape.rect(0x0DFFFFFF, LayoutRadio.rWidthOf(50)).create());

        mFullTxt = createTextView(context);
        mFullTxt.setText("全键盘");
        // Added first, so the full-keyboard tab takes the left half that onDraw assumes.
        addView(mFullTxt, new LinearLayout.LayoutParams(259, 80));

        mT9Txt = createTextView(context);
        mT9Txt.setText("T9键盘");
        addView(mT9Txt, new LinearLayout.LayoutParams(259, 80));

        mMidLineDrawable = new ColorDrawable(0x33D8D8D8);
        mBottomLineDrawable = VShape.rect(SELECTED_COLOR, LayoutRadio.rHeightOf(BOTTOM_LINE_HEIGHT)).create();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFullTxt.isSelected() && !mFullTxt.isFocused()) {
            // 绘制切换键盘的下划线
            int w = LayoutRadio.rWidthOf(BOTTOM_LINE_WIDTH);
            int h = LayoutRadio.rHeightOf(BOTTOM_LINE_HEIGHT);
            // Centers the underline in the left half at x = (W/2 - w)/2; with W = 520 and w = 60
            // it runs from 100 to 160 along the bottom edge.
            mBottomLineDrawable.setBounds((getMeasuredWidth() / 2 - w) / 2,
                    getMeasuredHeight() - h,
                    (getMeasuredWidth() / 2 - w) / 2 + w,
                    getMeasuredHeight()
            );
            mBottomLineDrawable.draw(canvas);
        }
        if (mT9Txt.isSelected() && !mT9Txt.isFocused()) {
            // 绘制切换键盘的下划线
            int w = LayoutRadio.rWidthOf(BOTTOM_LINE_WIDTH);
            int h = LayoutRadio.rHeightOf(BOTTOM_LINE_HEIGHT);
            // Same centering shifted into the right half; with W = 520 and w = 60 it runs from 360
            // to 420.
            mBottomLineDrawable.setBounds(getMeasuredWidth() / 2 + (getMeasuredWidth() / 2 - w) / 2,
                    getMeasuredHeight() - h,
                    getMeasuredWidth() / 2 + (getMeasuredWidth() / 2 - w) / 2 + w,
                    getMeasuredHeight()
            );
            mBottomLineDrawable.draw(canvas);
        }
        if (!mFullTxt.isFocused() && !mT9Txt.isFocused()) {
            // 左右按钮均未获得焦点，绘制中线
            int w = LayoutRadio.rWidthOf(2);
            int h = LayoutRadio.rHeightOf(30);
            // A 2x30 design-unit divider centered in the view, hidden while either tab has focus
            // because the focused background covers that area.
            mMidLineDrawable.setBounds((getMeasuredWidth() - w) / 2, (getMeasuredHeight() - h) / 2,
                    (getMeasuredWidth() - w) / 2 + w,
                    (getMeasuredHeight() - h) / 2 + h
            );
            mMidLineDrawable.draw(canvas);
        }
    }

    private TextView createTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setFocusable(true);
        textView.setTextColor(createColorSelector());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f);
        textView.setBackgroundDrawable(createBg());
        textView.setOnFocusChangeListener(this);
        return textView;
    }

    /**
     * ColorStateList uses the first state that matches, so focused comes before selected and a
     * focused selected tab shows white text.
     */
    private static ColorStateList createColorSelector() {
        int[][] states = new int[][]{
                {android.R.attr.state_focused},
                {android.R.attr.state_selected},
                {}
        };
        int[] colors = new int[]{
                0xFFFFFFFF,
                SELECTED_COLOR,
                0xFFFFFFFF
        };
        return new ColorStateList(states, colors);
    }

    /**
     * Only the focused state has a drawable, so an unfocused tab has no background and shows the
     * switch's own background.
     */
    private static StateListDrawable createBg() {
        StateListDrawable bg = new StateListDrawable();
        final GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(0xFF0787FD);
        gd.setCornerRadius(LayoutRadio.rSizeOf(50f));
        bg.addState(new int[]{android.R.attr.state_focused}, gd);
        return bg;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On focus loss the animation is cancelled and the scale is reset at once, so a quick
        // focus change leaves no partial scale behind.
        if (hasFocus) {
            v.animate().scaleX(1.2f).scaleY(1.2f).start();
        } else {
            v.animate().cancel();
            v.setScaleX(1f);
            v.setScaleY(1f);
        }
        invalidate();
    }

    /**
     * Leaves exactly one tab selected; any type other than T9 or FULL throws
     * IllegalArgumentException.
     */
    public void setSelectedKeyboard(KeyBoardType type) {
        switch (type) {
            case T9:
                mT9Txt.setSelected(true);
                mFullTxt.setSelected(false);
                break;
            case FULL:
                mT9Txt.setSelected(false);
                mFullTxt.setSelected(true);
                break;
            default:
                throw new IllegalArgumentException();
        }
        invalidate();
    }

    public void setOnT9ClickedListener(OnClickListener onClickListener) {
        mT9Txt.setOnClickListener(onClickListener);
    }

    public void setOnFullClickedListener(OnClickListener onClickListener) {
        mFullTxt.setOnClickListener(onClickListener);
    }

    /**
     * Returns the full-keyboard tab whenever T9 is not selected, including before any selection
     * has been set.
     */
    public View getSelectedView() {
        return mT9Txt.isSelected() ? mT9Txt : mFullTxt;
    }
}
